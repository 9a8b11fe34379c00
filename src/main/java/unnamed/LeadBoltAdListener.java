package unnamed;

/**
 * Listener slot of LeadBoltAdWrapper; the manager passes null and nothing calls it.
 */
public interface LeadBoltAdListener {
}
