package com.dalvitix.api.service_task_api;

import android.os.AsyncTask;

import com.dalvitix.api.DalviTix;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class for handling backgroud tasks. This class handle all of the requests to server and parse the result. Requests can be done parallel or sequential. Sequential means all of the requests will be done one-by one. Parallel means user can
 * send more request same time.
 */

public class BlueServiceTaskApi implements IBlueServiceTaskResult {

    public IBlueServiceTaskResult serviceTaskListener;

    public OnUnauthorizedCalledListener onUnauthorizedCalledListener;

    private Map<Integer, BlueBackgroundTaskModel> backgroundTasks;

    /**
     * Incremented per started task in connect and decremented per post-execute call.
     */
    private int activeConnections = 0;

    private boolean connectionInProgress = false;

    public BlueServiceTaskApi() {

    }

    @Override
    public void serviceTastkConnectionError(int requestCode, String message, Object[] args, boolean showMessage, boolean fromRefresh, HttpURLConnection connection) {
    }

    @Override
    public void serviceTastkFailed(int requestCode, List<?> result, Object[] args, boolean showMessage, boolean fromRefresh, HttpURLConnection connection) {

    }

    @Override
    public void serviceTastkFinished(int requestCode, List<?> result, Object[] args, boolean showMessage, boolean fromRefresh, HttpURLConnection connection) {

    }

    @Override
    public void serviceTastkUnauthorized(int requestCode, List<?> result, Object[] args, boolean showMessage, boolean fromRefresh, HttpURLConnection connection) {

    }

    @Override
    public void serviceTaskDownloadFinished(int requestCode, Object[] args, boolean fromRefresh, HttpURLConnection connection, String response) {

    }

    /**
     * Returning the response unchanged keeps the body as downloaded.
     */
    @Override
    public String serviceTaskModifyResult(int requestCode, Object[] args, boolean fromRefresh, HttpURLConnection connection, String response) {
        return response;
    }

    @Override
    public void serviceTastkPreExecute(int requestCode, boolean fromRefresh, HttpURLConnection connection) {
        // Set when any task starts and cleared only when the counter reaches zero.
        connectionInProgress = true;
    }

    /**
     * @param serviceTaskListener {@link IBlueServiceTaskResult}
     */
    public BlueServiceTaskApi(IBlueServiceTaskResult serviceTaskListener) {
        setServiceTaskListener(serviceTaskListener);
    }

    /**
     * Tasks call serviceTaskListener, not this object. This bookkeeping runs only when this object
     * is that listener or the listener forwards to it.
     */
    @Override
    public void serviceTastkPostExecute(int requestCode, List<?> result, Object[] args, boolean showMessage, boolean fromRefresh, HttpURLConnection connection) {
        activeConnections--;
        // Clamps at zero, so extra post-execute calls cannot drive the count negative. Example:
        // two starts and three calls leave the count at 0.
        if (activeConnections <= 0) {
            activeConnections = 0;
            connectionInProgress = false;
        }
    }

    /**
     * @param serviceTaskListener {@link IBlueServiceTaskResult}
     */
    public void setServiceTaskListener(IBlueServiceTaskResult serviceTaskListener) {
        this.serviceTaskListener = serviceTaskListener;
    }

    public void addBackgroundTask(int taskCode, BlueBackgroundTaskModel task) {
        // The first registration under a code wins, and a duplicate is ignored.
        if (!backgroundTasks.containsKey(taskCode)) {
            backgroundTasks.put(taskCode, task);
        }
    }

    public void removeBackgroundTask(int taskCode) {
        if (backgroundTasks.containsKey(taskCode)) {
            // Clears the task reference before dropping the entry.
            backgroundTasks.get(taskCode).setTask(null);
            backgroundTasks.remove(taskCode);
        }
    }

    public BlueBackgroundTaskModel getBackgroundTask(int taskCode) {
        return backgroundTasks.get(taskCode);
    }

    /**
     * Method that cancel recently send request to server. Request must have taskCode in order to cancel.
     *
     * @param taskCode request code. That code can be int only.
     */
    public void cancelBackroundTask(int taskCode) {
        BlueBackgroundTaskModel model = backgroundTasks.get(taskCode);
        if (model != null) {
            try {
                // cancel(true) makes AsyncTask call onCancelled, and the flag stops the read loop.
                // The entry stays until onCancelled removes it.
                model.getTask().cancel(true);
                model.getTask().interrupted.set(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            model.setTask(null);
        }
    }

    public static void cancelAllBackgroundTasks(BlueServiceTaskApi serviceTaskApi) {
        if (serviceTaskApi != null) {
            serviceTaskApi.cancelAllBackgroundTasks();
        }
    }

    /**
     * Method that cancel all backgroundTasks.
     */

    public void cancelAllBackgroundTasks() {
        // The outer catch also covers a map that is still null before the first connect.
        try {
            Iterator<BlueBackgroundTaskModel> it = backgroundTasks.values().iterator();
            while (it.hasNext()) {
                BlueBackgroundTaskModel entry = it.next();
                try {
                    entry.getTask().cancel(true);
                    entry.getTask().interrupted.set(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                entry.setTask(null);
            }
        } catch (Exception e) {

        }
    }

    public boolean isConnectionInProgress() {
        return connectionInProgress;
    }


    /**
     * Method that starts a request and parses its response according to the given type model.
     *
     * @param taskCode     unique code for recognizing of connection.
     * @param connection   implementation of {@link IBlueConnectionRunnable} in order to create connection. BackgroundTask must finish the connection.
     * @param typeModel    how the response is parsed. {@link BlueResponseTypeModel}
     * @param ob           array of objects that you want to send to listener's method. Object can be null.
     * @param showMessage  passed on to the listener's methods.
     * @param parallel     if true, it will send request parallel, otherwise it will enter in sequential line.
     * @param fromRefresh  information for listener that action is called from refresh.
     * @param progressBool not used.
     * @return always true.
     */

    public boolean connect(int taskCode, IBlueConnectionRunnable connection, BlueResponseTypeModel typeModel, Object[] ob, boolean showMessage, boolean parallel, boolean fromRefresh, boolean progressBool) {

        // The map is created on first use. A taskCode that is still registered is not started
        // again, but the call still returns true.
        if (backgroundTasks == null) {
            backgroundTasks = new HashMap<Integer, BlueBackgroundTaskModel>();
        } else if (backgroundTasks.containsKey(taskCode)) {
            return true;
        }

        BlueServiceTask task = new BlueServiceTask();
        task.taskCode = taskCode;
        task.connectionRunnable = connection;
        task.typeModel = typeModel;
        task.showMessage = showMessage;
        task.serviceTaskApi = this;
        // Connectivity is sampled once, when the request is submitted.
        task.noIternet = !DalviTix.hasInternetConnection();

        // Registered before execute because onPreExecute reads fromRefresh from this entry.
        addBackgroundTask(taskCode, new BlueBackgroundTaskModel(null, task, fromRefresh));
        activeConnections++;
        // THREAD_POOL_EXECUTOR runs tasks concurrently. execute() uses AsyncTask's serial
        // executor, one task at a time.
        if (parallel) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ob);
        } else {
            task.execute(ob);
        }
        return true;
    }


}
