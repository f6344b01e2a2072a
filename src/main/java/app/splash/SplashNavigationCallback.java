/*
 * When the centre configuration reports that it has loaded, this tells the splash activity to move
 * on by calling navigateNext with true.
 */
package app.splash;

import au.com.dortelio.ui.splash.SplashActivity;

import app.session.CentreConfig;

public final class SplashNavigationCallback implements CentreConfig.ConfigLoadedListener {

    public final SplashActivity activity;

    public SplashNavigationCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        activity.navigateNext(true);
    }
}
