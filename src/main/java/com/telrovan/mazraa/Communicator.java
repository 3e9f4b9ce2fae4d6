/*
 * Platform services the game calls: notifications, confirmation dialogs, package and language
 * lookups, interstitial ads and opening URLs.
 */
package com.telrovan.mazraa;

public interface Communicator {
	public void setNotification(String title, String text, int mins, int type);

	public void confirm(ConfirmInterface ci, String text);

	public String getPackage();

	public String getLanguage();

    public void showInterstitial();

	public void openURL(String url);
}
