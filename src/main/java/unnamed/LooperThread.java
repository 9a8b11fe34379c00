/*
 * Thread that prepares a Looper, runs its target, then keeps looping for messages.
 */
package unnamed;

import android.os.Looper;

public class LooperThread extends Thread {

	public LooperThread(Runnable target) {
		super(target);
	}

	@Override
	public void run() {
		Looper.prepare();
		super.run();
		Looper.loop();
	}
}
