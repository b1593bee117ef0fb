package com.dalvitix.api.service_task_api;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * Callbacks for the stages of a service task.
 */
public interface IBlueServiceTaskResult {
    /**
     * Parses the downloaded data in your own way.
     *
     * @param task identifier,
     * @param autoCompleteArgs extra arguments passed with the task
     * @param responseWithError is the response wihch has an extra callback for errors inside of it
     * @param connection is inetrace of HttpURLConnection
     * @param data is the downloaded data, which may be null.
     * @return <b>String</b>
     */
    String serviceTaskModifyResult(int task, Object[] autoCompleteArgs, boolean responseWithError, HttpURLConnection connection, String data);

    /**
     * Called when the download has finished.
     *
     * @param task identifier,
     * @param autoCompleteArgs extra arguments passed with the task
     * @param responseWithError is the response wihch has an extra callback for errors inside of it
     * @param connection is interface of HttpURLConnection
     * @param data
     */
    void serviceTaskDownloadFinished(int task, Object[] autoCompleteArgs, boolean responseWithError, HttpURLConnection connection, String data);

    /**
     * Called before the task is executed.
     *
     * @param task identifier,
     * @param showError
     * @param conection is interface of HttpURLConnection.
     */
    void serviceTastkPreExecute(int task, boolean showError, HttpURLConnection conection);

    /**
     * Called after the task is executed.
     *
     * @param task identifier,
     * @param data
     * @param autoCompleteArgs
     * @param responseWithError
     * @param showAlert
     * @param connection is interface of HttpURLConnection.
     */
    void serviceTastkPostExecute(int task, List<?> data, Object[] autoCompleteArgs, boolean responseWithError, boolean showAlert, HttpURLConnection connection);

    /**
     * Called when the task has finished.
     *
     * @param task identifier,
     * @param data
     * @param autoCompleteArgs
     * @param responseWithError
     * @param showAlert
     * @param connection is interface of HttpURLConnection.
     */
    void serviceTastkFinished(int task, List<?> data, Object[] autoCompleteArgs, boolean responseWithError, boolean showAlert, HttpURLConnection connection);


    /**
     * Called when the task has failed.
     *
     * @param task identifier,
     * @param data
     * @param autoCompleteArgs
     * @param responseWithError
     * @param showAlert
     * @param connection is interface of HttpURLConnection.
     */
    void serviceTastkFailed(int task, List<?> data, Object[] autoCompleteArgs, boolean responseWithError, boolean showAlert, HttpURLConnection connection);


    /**
     * Called when the request was unauthorized.
     *
     * @param task identifier,
     * @param data
     * @param autoCompleteArgs
     * @param responseWithError
     * @param showAlert
     * @param connection is interface of HttpURLConnection.
     */
    void serviceTastkUnauthorized(int task, List<?> data, Object[] autoCompleteArgs, boolean responseWithError, boolean showAlert, HttpURLConnection connection);

    /**
     * Unlike the other failure callbacks, this one receives the error as text rather than list
     * data.
     */
    void serviceTastkConnectionError(int task, String error, Object[] autoCompleteArgs, boolean responseWithError, boolean showAlert, HttpURLConnection connection);
}
