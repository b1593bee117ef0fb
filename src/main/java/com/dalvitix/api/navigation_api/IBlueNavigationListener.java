/*
 * Lists the navigation calls a component exposes: the same navigateTo and goBack overloads as
 * BlueNavigationApi, where task -1 means no task and the fragment id defaults to the class, plus
 * the onNavigatedTo and onNavigatedFrom callbacks that are fired when a fragment is shown or
 * hidden by id.
 */
package com.dalvitix.api.navigation_api;

public interface IBlueNavigationListener {

    void navigateTo(BlueContentHolderModel holderModel, int task, String fragmentId, Class<?> clazz, Object... params);

    void navigateTo(BlueContentHolderModel holderModel, int task, Class<?> clazz, Object... params);

    void navigateTo(BlueContentHolderModel holderModel, String fragmentId, Class<?> clazz, Object... params);

    void navigateTo(BlueContentHolderModel holderModel, Class<?> clazz, Object... params);

    void navigateTo(String fragmentId, Class<?> clazz, Object... params);

    void navigateTo(int task, String fragmentId, Class<?> clazz, Object... params);

    void navigateTo(Class<?> clazz, Object... params);

    void navigateTo(int task, Class<?> clazz, Object... params);

    boolean goBackTo(int task, String fragmentId, Object... extraData);

    boolean goBackTo(String fragmentId);

    boolean goBack();

    boolean goBack(int task, Object... extraData);

    public boolean goBackGlobal();

    public void onNavigatedTo();

    public void onNavigatedFrom();

}
