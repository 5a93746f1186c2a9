package app.ads.mediation.network;

import app.engine.core.GameApp;

/**
 * Common contract for every ad unit the manager holds.
 */
public interface AdUnit {
	void setPriority(int priority);
	int getPriority();
	void attach(GameApp app);
	void dispose();
	String getName();
}
