package com.dalvitix.api.service_task_api;

/**
 * Connection entry points, with or without <b>Object[]</b> arguments and a multiple instance protection tag.
 */
public interface IBlueConnection {

    /**
     * @param task identifier
     * @param connection Runnable interface
     * @param responseTypeModel is modeel interface that holds response rule for parsing and organizing data
     * @param showProgress
     * @param forceRefresh
     * @param showAlerts
     * @param isCriticalError
     */
    void connect(int task, IBlueConnectionRunnable connection, BlueResponseTypeModel responseTypeModel, boolean showProgress, boolean forceRefresh, boolean showAlerts, boolean isCriticalError);

    /**
     * @param task identifier
     * @param connection Runnable interface
     * @param responseTypeModel is modeel interface that holds response rule for parsing and organizing data
     * @param showProgress
     * @param forceRefresh
     * @param showAlerts
     * @param isCriticalError
     * @param multipleInstanceProtectionTag tag telling multiple instances apart
     */
    void connect(int task, IBlueConnectionRunnable connection, BlueResponseTypeModel responseTypeModel, boolean showProgress, boolean forceRefresh, boolean showAlerts, boolean isCriticalError, String multipleInstanceProtectionTag);



    /**
     * Same as the first connect, with extra arguments passed along with the task.
     */
    void connect(int task, IBlueConnectionRunnable connection, BlueResponseTypeModel responseTypeModel, Object[] autoCompleteArgs, boolean showProgress, boolean forceRefresh, boolean showAlerts, boolean isCriticalError);


    /**
     * Combines the extra arguments with a tag telling multiple instances apart.
     */
    void connect(int task, IBlueConnectionRunnable connection, BlueResponseTypeModel responseTypeModel, Object[] autoCompleteArgs, boolean showProgress, boolean forceRefresh, boolean showAlerts, boolean isCriticalError, String multipleInstanceProtectionTag);



    void showProgressBar();




    void hideProgressBar();


    /**
     * Initializes attributes before the connection methods are used.
     */
    void setupServiceTaskApi();
}
