/*
 * Common contract for every ad unit: name, priority, attaching to the application, and disposal.
 */
package app.ads.mediation.network;

import com.badlogic.gdx.Application;

public interface AdUnit {
	void setPriority(int priority);
	int getPriority();
	void attach(Application app);
	void dispose();
	String getName();
}
