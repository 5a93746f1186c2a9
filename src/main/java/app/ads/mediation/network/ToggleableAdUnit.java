/*
 * A unit whose ad view can be shown or hidden on request.
 */
package app.ads.mediation.network;

public interface ToggleableAdUnit extends AdUnit {
	void setVisible(boolean isVisible);
}
