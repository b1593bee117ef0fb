/*
 * Runs one HTTP request on an AsyncTask and reports its outcome to the listener held by
 * serviceTaskApi. BlueServiceTaskApi.connect fills the public fields and registers the task under
 * taskCode before executing it, and onPreExecute reads fromRefresh from that registry entry.
 * doInBackground opens the connection, reads the body through getResponse, lets the listener
 * rewrite it and parses it into a list according to typeModel.type. onPostExecute picks a listener
 * callback from the connection-error flag and the status code. finishTask runs after both
 * completion and cancellation; it sends the post-execute callback and removes the registry entry.
 */
package com.dalvitix.api.service_task_api;

import android.os.AsyncTask;
import android.util.Log;

import com.dalvitix.api.DalviTix;
import com.dalvitix.parsers.BlueMasterParser;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Class for handling backgroud tasks. This class handle all of the requests to
 * server and parse the result. Requests can be done parallel or sequential.
 * Sequential means all of the requests will be done one-by one. Parallel means
 * user can send more request same time.
 */

public class BlueServiceTask extends AsyncTask<Object, Void, Object[]> {

    /**
     * Key of this task in the api's registry; connect ignores a code that is still registered, so
     * only one task per code runs at a time.
     */
    public int taskCode;

    /**
     * Opens the connection on the background thread; custom responses never call it.
     */
    public IBlueConnectionRunnable connectionRunnable;

    public BlueResponseTypeModel typeModel;

    public BlueServiceTaskApi serviceTaskApi;

    public boolean showMessage;

    private HttpURLConnection connection;

    /**
     * Set by connect from DalviTix.hasInternetConnection() when the task is queued, and not
     * rechecked later.
     */
    public boolean noIternet = false;

    /**
     * Created in getResponse, so it is null until the request starts; a true value stops body
     * reading and makes doInBackground return null.
     */
    public AtomicBoolean interrupted;

    /**
     * Chooses between the connection-error callback and status-code dispatch in onPostExecute.
     */
    private boolean hasConnectionError = false;

    private String statusCode = "";

    /**
     * Set only on the status path in onPostExecute, so finishTask passes null after a connection
     * error or a cancellation.
     */
    private List<?> array = null;

    /**
     * Caller's params, taken from result slot 2; it stays null on cancellation.
     */
    private Object[] args = null;

    private String connectionError = "";

    private boolean fromRefresh = false;

    @Override
    protected void onPreExecute() {
        // connect registers the entry before executing, so this lookup on the UI thread finds it.
        fromRefresh = serviceTaskApi.getBackgroundTask(taskCode).isFromRefresh();
        serviceTaskApi.serviceTaskListener.serviceTastkPreExecute(taskCode, fromRefresh, connection);

    }


    @Override
    protected Object[] doInBackground(Object... params) {

        if (noIternet) {
            // Skips the request. Slot 1 stays null, but the error flag routes onPostExecute to the
            // connection-error callback with an empty message.
            hasConnectionError = true;
            return new Object[]{new ArrayList<Object>(), null, params};
        } else {
            hasConnectionError = false;
        }

        // Custom responses skip the connection, the modify-result and download callbacks, and
        // parsing. For example, a task returning {list, "200", null} reaches serviceTastkFinished
        // with the caller's params placed in slot 2.
        if (typeModel.type.equals(BlueResponseTypeModel.CUSTOM_RESPONSE)) {
            Object[] temp = (Object[]) ((BlueResponseTypeCustomModel) typeModel).task.run();
            temp[2] = params;
            return temp;
        }

        String returnValue = null, tmp = null;
        try {
            connection = connectionRunnable.run();

            // The registry entry was created with a null connection; it now holds the live one.
            serviceTaskApi.getBackgroundTask(taskCode).setConnection(connection);

            String[] response = getResponse(connection, params, typeModel.readInputStream);
            // cancelBackroundTask calls cancel(true) before setting the flag, so AsyncTask routes
            // this null result to onCancelled, not onPostExecute.
            if (interrupted.get()) {
                return null;
            }
            tmp = response[0];
            returnValue = response[1];

            Log.d("RESULT-LENGTH#" + taskCode, "" + returnValue.length());
            Log.d("URL#" + taskCode, connection.getURL().toString());
            Log.d("STATUS CODE#" + taskCode, tmp);
            Log.d("VRAKJA#" + taskCode, returnValue);


        } catch (IOException e) {
            // An IOException with a message counts as a connection error. One without a message
            // leaves the status null, which onPostExecute maps to "-2" and sends to
            // serviceTastkFailed.
            if ((connectionError = e.getMessage()) == null) {
                connectionError = "connection error";
                hasConnectionError = false;
            } else {
                hasConnectionError = true;
            }
            Log.d("CONNECTION ERROR", connectionError);

        } catch (Exception e) {
            try {
                connectionError = e.getMessage();
                Log.d("ERROR", e.getMessage());
                e.printStackTrace();
            } catch (Exception e1) {
            }
        }

        // Runs after failures too, when returnValue is null and connection may be null; a null
        // return keeps the original body.
        String modifiedResult = serviceTaskApi.serviceTaskListener.serviceTaskModifyResult(taskCode, params, fromRefresh, connection, returnValue);
        if (modifiedResult != null && !modifiedResult.equals(returnValue)) {
            returnValue = modifiedResult;
            Log.d("VRAKJA MODIFIED", returnValue);
        }
        List<?> array = null;
        try {
            // NONE matches no branch, so array stays null; CUSTOM_RESPONSE has already returned
            // above.
            if (typeModel.type.equals(BlueResponseTypeModel.XML)) {
                array = handleXML(returnValue);
            } else if (typeModel.type.equals(BlueResponseTypeModel.GSON)) {
                array = handleGSON(returnValue);
            } else if (typeModel.type.equals(BlueResponseTypeModel.JSON)) {
                array = handleJSON(returnValue);
            } else if (typeModel.type.equals(BlueResponseTypeModel.STRING)) {
                array = handleString(returnValue);
            }
        } catch (Exception e) {
            // An empty list results from any of three cases: a parse task that throws, one that
            // returns a non-List, or a typeModel whose class does not match its type string.
            array = new ArrayList<Object>();
        }


        // Slot order is fixed: parsed list, status code string (null after a failed request), then
        // the caller's params.
        Object[] result = new Object[3];
        try {
            result[0] = array;
            result[1] = tmp;
            result[2] = params;
        } catch (Exception e) {
            e.printStackTrace();
            result[0] = new ArrayList<Object>();
            result[1] = "";
            result[2] = params;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object[] result) {
        try {

            if (result[2] != null) {
                args = (Object[]) result[2];
            }
            if (hasConnectionError) {
                serviceTaskApi.serviceTaskListener.serviceTastkConnectionError(taskCode, connectionError, args, showMessage, fromRefresh, connection);

            } else {
                array = (List<?>) result[0];
                try {
                    // A null status, left by a failed request, throws here and becomes "-2", which
                    // goes to serviceTastkFailed.
                    statusCode = result[1].toString();
                } catch (Exception e) {
                    statusCode = "-2";
                    e.printStackTrace();
                }
                // Only 200 and 201 count as success; a 204 with BlueResponseTypeNone, for
                // instance, goes to serviceTastkFailed.
                if (statusCode.equals("200") || statusCode.equals("201")) {
                    serviceTaskApi.serviceTaskListener.serviceTastkFinished(taskCode, array, args, showMessage, fromRefresh, connection);
                } else if (statusCode.equals("401")) {
                    serviceTaskApi.serviceTaskListener.serviceTastkUnauthorized(taskCode, array, args, showMessage, fromRefresh, connection);
                } else {
                    serviceTaskApi.serviceTaskListener.serviceTastkFailed(taskCode, array, args, showMessage, fromRefresh, connection);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if a listener callback threw, because those exceptions are caught above.
        finishTask();
    }

    @Override
    protected void onCancelled() {
        Log.d("CANCELED", "TRUE");
        // Cancellation sends only the post-execute callback, with array and args null, and frees
        // the task code.
        finishTask();

    }

    // HELPER METHODS

    private String[] getResponse(HttpURLConnection connection, Object[] params, boolean readInputStream) throws IOException {
        // A fresh flag per request; cancelling sets it while the body is being read.
        interrupted = new AtomicBoolean(false);
        String statusCode;
        try {
            // A failure to connect or to read the status disconnects before rethrowing to the
            // IOException branch in doInBackground.
            connection.connect();
            statusCode = String.valueOf(connection.getResponseCode());
        } catch (IOException e) {
            connection.disconnect();
            throw e;
        }
        // The body stays "#" when readInputStream is false or when reading fails before the body
        // is decoded.
        StringBuilder sb = new StringBuilder("#");
        if (readInputStream) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            InputStream inputStream = null;

            try {
                // 200 and 201 read the input stream. Every other code reads the error
                // stream, and a null stream leaves the body as "#".
                if (statusCode.equals("200") || statusCode.equals("201")) {
                    inputStream = connection.getInputStream();
                } else {
                    inputStream = connection.getErrorStream();
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n = 0;
                while (true) {
                    n = inputStream.read(buf);
                    // Checked between 1024-byte chunks; an interrupt keeps the partial body, which
                    // doInBackground then drops by returning null.
                    if (n == -1 || interrupted.get()) {
                        break;
                    }
                    out.write(buf, 0, n);
                }
                // Decoding once after all chunks are collected keeps UTF-8 characters that span a
                // chunk boundary intact.
                String base64EncryptedString = new String(out.toByteArray(), "UTF-8");

                sb = new StringBuilder(base64EncryptedString);
            } catch (Exception e) {
                e.printStackTrace();

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } finally {
                try {
                    baos.close();
                } catch (Exception e) {
                }
                // Closed in its own try, because inputStream is still null when getting the stream
                // failed.
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        }
        // A cancelled read skips the download callback, but the connection is still disconnected
        // below.
        if (!interrupted.get()) {
            serviceTaskApi.serviceTaskListener.serviceTaskDownloadFinished(taskCode, params, fromRefresh, connection, sb.toString());

        }
        connection.disconnect();

        // Slot 0 holds the status code and slot 1 the body, as doInBackground reads them.
        return new String[]{statusCode, sb.toString()};
    }


    /**
     * Wraps the body unparsed; an unread body arrives as "#".
     */
    private List<?> handleString(String response) {
        List<String> list = new ArrayList<String>();
        list.add(response);
        return list;
    }


    private List<?> handleXML(String xml) {
        List<?> array = null;
        // Throws ClassCastException unless typeModel is a BlueResponseTypeXMLModel; doInBackground
        // turns that into an empty list.
        BlueResponseTypeXMLModel xmlModel = (BlueResponseTypeXMLModel) typeModel;
        BlueMasterParser parser = xmlModel.parser;
        if (parser == null) {
            List<String> list = new ArrayList<String>();
            list.add(xml);
            return list;
        }
        try {
            // Parser failures give an empty list here instead of reaching doInBackground.
            array = DalviTix.parseXMLString(xml, parser);
        } catch (Exception e) {
            array = new ArrayList<Object>();
            e.printStackTrace();
        }
        return array;
    }

    private List<?> handleGSON(String json) {
        List<?> array = null;
        BlueResponseTypeGSONModel gsonModel = (BlueResponseTypeGSONModel) typeModel;
        if (gsonModel.parseTask == null) {
            List<String> list = new ArrayList<String>();
            list.add(json);
            return list;
        }
        // Creates a new Gson for each call. The task's return value must be a List; otherwise the
        // cast fails and doInBackground substitutes an empty list.
        array = (List<?>) gsonModel.parseTask.run(new GsonBuilder().create(), json);
        return array;
    }

    private List<?> handleJSON(String json) {
        List<?> array = null;
        BlueResponseTypeJSONModel gsonModel = (BlueResponseTypeJSONModel) typeModel;
        if (gsonModel.parseTask == null) {
            List<String> list = new ArrayList<String>();
            list.add(json);
            return list;
        }
        // The task receives only the body string; its result must be a List.
        array = (List<?>) gsonModel.parseTask.run(json);
        return array;
    }


    private void finishTask() {
        try {
            serviceTaskApi.serviceTaskListener.serviceTastkPostExecute(taskCode, array, args, showMessage, fromRefresh, connection);
            // Removing the entry after the post-execute callback lets connect accept this task
            // code again.
            serviceTaskApi.removeBackgroundTask(taskCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
