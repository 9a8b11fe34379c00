/*
 * Keeps a static list of manager classes and creates a PlatformManager by calling the no-argument
 * constructor of the class that the platform reports.
 */
package unnamed;

import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.platforms.PlatformManager;

import java.util.ArrayList;
import java.util.List;

public class PlatformRegistry
{
  private static List<Class<?>> managerClasses = new ArrayList<Class<?>>();

  public static void registerManagerClass(Class<?> clz)
  {
    // Duplicates are kept.
    managerClasses.add(clz);
  }

  public static PlatformManager createManager(AdPlatform platform)
  {
    try
    {
      return (PlatformManager)platform.getManagerCls().newInstance();
    }
    catch (Throwable t) {
      // Any failure, such as a wrong type or a missing constructor, is printed and returns null.
      t.printStackTrace();
    }return null;
  }
}
