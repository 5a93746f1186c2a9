/*
 * Shared base that stores the name, the priority and the attached application. attach casts the
 * application to the subclass's type and then calls load, so load can rely on app being set.
 */
package app.ads.mediation.network;

import com.badlogic.gdx.Application;

public abstract class AdUnitBase<TApplication extends Application> implements AdUnit {
	private String name;

	protected TApplication app;
	/**
	 * Stays 0 until setPriority is called.
	 */
	private int priority;
	
	public AdUnitBase(String name) {
		this.name = name;
	}
	
	/** {@inheritDoc} */
	@Override
	public void attach(Application app) {
		this.app = (TApplication)app;
		
		load();
	}
	
	/** {@inheritDoc} */
	@Override
	public void dispose() {
	}
	
	/** {@inheritDoc} */
	@Override
	public String getName() {
		return name;
	}
	
	/** {@inheritDoc} */
	@Override
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	public int getPriority() {
		return priority;
	}

	/**
	 * Loads ad unit
	 */
	public abstract void load();
}
