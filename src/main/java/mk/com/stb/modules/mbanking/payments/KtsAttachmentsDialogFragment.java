/*
 * Shows a dialog that lists the attachments of one KTS payment and lets the user add, view, edit
 * the name and description of, or delete them through server tasks. The payment id is resolved
 * when the fragment is built and loaded once its view exists, and each successful upload, update
 * or delete reloads the list from the server rather than changing it locally. All calls go through
 * one BlueServiceTaskApi bound to this fragment, so the task code passed to connect is what lets
 * the shared callbacks tell the operations apart. Adding runs from the button through an optional
 * storage permission request, a system picker, a size check and a Base64 upload; viewing decodes
 * the returned Base64 into the cache directory and hands it to another app.
 */
package mk.com.stb.modules.mbanking.payments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.dalvitix.api.controls.BlueButton;
import com.dalvitix.api.service_task_api.BlueResponseTypeStringModel;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.api.service_task_api.BlueServiceTaskApi;
import com.dalvitix.api.service_task_api.IBlueServiceTaskResult;
import com.dalvitix.models.BlueListItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.KtsAttachmentAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.kts.AttachmentFile;
import mk.com.stb.models.payments.PaymentKTS;
import mk.com.stb.parsers.KtsAttachmentsParser;
import mk.com.stb.parsers.KtsDownloadFileParser;

/**
 * Receives both the results of its own service tasks and the per-row actions raised by the
 * attachment adapter, so both kinds of events land in the methods below.
 */
public class KtsAttachmentsDialogFragment extends DialogFragment implements
        IBlueServiceTaskResult, KtsAttachmentAdapter.OnAttachmentActionListener {

    private static final String LOG_TAG = "KTS_ATTACHMENTS_DIALOG";

    // Task codes
    private static final int TASK_CODE_GET_UPLOADS = 99100;
    /**
     * The codes must stay distinct from each other, since the callbacks pick their branch by
     * comparing the first argument against them in turn.
     */
    private static final int TASK_CODE_UPLOAD_FILE = 99101;
    private static final int TASK_CODE_DELETE_FILE = 99102;
    private static final int TASK_CODE_DOWNLOAD_FILE = 99103;
    private static final int TASK_CODE_UPDATE_FILE = 99104;

    /**
     * onActivityResult acts only on this code, whatever kind of file the picker returns.
     */
    private static final int REQUEST_CODE_SELECT_PDF = 12;
    /**
     * Passed with the storage request below API 30 and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 13;

    /**
     * Bundle key for the payment id, the only payment data that the arguments carry.
     */
    private static final String ARG_PAYMENT_GUID = "paymentGuid";

    // Controls
    private ListView lvAttachments;
    private TextView lblEmpty;
    private BlueButton btnAddAttachment;
    private BlueButton btnClose;

    private KtsAttachmentAdapter adapter;
    /**
     * Replaced by the server's list on each successful load and cleared when the server returns
     * nothing.
     */
    private List<AttachmentFile> attachments;
    private BlueServiceTaskApi serviceTaskApi;

    /**
     * Filled by setPayment, or from the arguments in onViewCreated if still null; while null or
     * empty, loadAttachments sends no request.
     */
    private String paymentGuid;
    /**
     * Only held in this instance; when the system recreates the fragment, only the arguments
     * survive, so this is null and the editability check in onViewCreated is skipped.
     */
    private PaymentKTS payment;
    /**
     * Set just before a permission request and consumed once by the next onResume.
     */
    private boolean isWaitingForPermissions = false;

    /**
     * The payment is kept in fields of this instance; only its id is also kept in the arguments
     * bundle.
     */
    public static KtsAttachmentsDialogFragment newInstance(PaymentKTS payment) {
        KtsAttachmentsDialogFragment fragment = new KtsAttachmentsDialogFragment();
        Bundle args = new Bundle();
        // Store payment for later access
        fragment.setPayment(payment);
        // setPayment has to run first, because the bundle takes paymentGuid as setPayment derived
        // it; a null payment puts a null id into the bundle.
        args.putString(ARG_PAYMENT_GUID, fragment.paymentGuid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Prefers the payment's own id and falls back to the info id only when that is null or empty;
     * a null payment leaves paymentGuid as it was.
     */
    public void setPayment(PaymentKTS payment) {
        this.payment = payment;
        if (payment != null) {
            // Try getting paymentId from payment object directly
            paymentGuid = payment.getPaymentId();
            // If not available, try getting from info
            if ((paymentGuid == null || paymentGuid.isEmpty()) && payment.getInfo() != null) {
                paymentGuid = payment.getInfo().getId();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the title bar; window features have to be requested before the dialog gets its
        // content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.dialog_kts_attachments, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created before loadAttachments runs, since every request below goes through it and its
        // callbacks come back to this fragment.
        serviceTaskApi = new BlueServiceTaskApi(this);

        // Covers the case where setPayment was never called on this instance, such as after
        // recreation.
        if (paymentGuid == null && getArguments() != null) {
            paymentGuid = getArguments().getString(ARG_PAYMENT_GUID);
        }

        setupViews(view);

        // Hide Add Attachment button for payments that are no longer editable
        if (payment != null) {
            String status = payment.getStatus();
            // Only the statuses "-1" and "0" count as editable; any other value, including null,
            // hides the Add button, while a null payment skips the check.
            boolean isPaymentEditable = "-1".equals(status) || "0".equals(status);
            if (!isPaymentEditable && btnAddAttachment != null) {
                btnAddAttachment.setVisibility(View.GONE);
            }
        }

        // Events are wired after setupViews has found the buttons, and the load runs last so the
        // list views exist when the result arrives.
        setupEvents();
        loadAttachments();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Check if we just returned after a permission request
        if (isWaitingForPermissions) {
            // Cleared first so that later resumes do not repeat the check.
            isWaitingForPermissions = false;

            boolean hasRead = ActivityCompat.checkSelfPermission(getContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean hasWrite = ActivityCompat.checkSelfPermission(getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

            // Both read and write must be granted to open the picker; this branch is only reached
            // below API 30, as the flag is set only there.
            if (hasRead && hasWrite) {
                openFilePicker();
            } else {
                Api.showToast("Permission denied");
            }
        }
    }

    private void setupViews(View view) {
        lvAttachments = view.findViewById(R.id.lvAttachments);
        lblEmpty = view.findViewById(R.id.lblEmpty);
        btnAddAttachment = view.findViewById(R.id.btnAddAttachment);
        btnClose = view.findViewById(R.id.btnClose);

        // Starts as an empty list so that serviceTastkFinished can clear it when the server
        // returns no uploads.
        attachments = new ArrayList<AttachmentFile>();
        adapter = new KtsAttachmentAdapter();
        adapter.setOnAttachmentActionListener(this);
        adapter.setView(lvAttachments);
    }

    private void setupEvents() {
        btnAddAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionsAndOpenFilePicker();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void loadAttachments() {
        // An unsaved payment has no id yet, so the empty state and a prompt to save first are
        // shown and nothing is sent.
        if (paymentGuid == null || paymentGuid.isEmpty()) {
            showEmptyState(true);
            Api.showToast(getString(R.string.kts_save_payment_before_attachment));
            return;
        }

        // The response is parsed by KtsAttachmentsParser and arrives in serviceTastkFinished under
        // TASK_CODE_GET_UPLOADS.
        serviceTaskApi.connect(
                TASK_CODE_GET_UPLOADS,
                ServiceTaskMethods.getKtsUploads(paymentGuid),
                new BlueResponseTypeXMLModel(new KtsAttachmentsParser()),
                null, true, false, false, true
        );
    }

    /**
     * From API 30 on, the picker opens at once; below that, both storage permissions must already
     * be granted, otherwise they are requested and the picker waits for the answer.
     */
    private void checkPermissionsAndOpenFilePicker() {
        // For Android 11+ (API 30+), storage permissions are not requested
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Permission not needed - just open picker
            openFilePicker();
            return;
        }

        // For Android 10 and below, request storage permissions if needed
        boolean hasReadPermission = ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean hasWritePermission = ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (hasReadPermission && hasWritePermission) {
            openFilePicker();
        } else {
            // Set before the request, because the system prompt pauses the activity and onResume
            // checks this flag once the prompt closes.
            isWaitingForPermissions = true;
            // The request goes through the hosting activity, so that activity receives the result
            // callback.
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, REQUEST_CODE_PERMISSIONS);
        }
    }

    private void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        String[] mimeTypes = {"application/pdf", "image/jpeg", "image/png", "image/jpg"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // Started from the fragment so that the picked URI returns to this fragment's
            // onActivityResult.
            startActivityForResult(Intent.createChooser(intent, getString(R.string.kts_file_upload)), REQUEST_CODE_SELECT_PDF);
        } catch (ActivityNotFoundException ex) {
            // Thrown when no installed app can handle the chooser intent.
            Api.showToast("Please install a File Manager");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS: {
                // Only the first result decides, which is READ_EXTERNAL_STORAGE given the order of
                // the request array.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFilePicker();
                } else {
                    Api.showToast("Permission denied");
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_SELECT_PDF) {
            // A cancelled pick or missing data does nothing.
            if (resultCode == getActivity().RESULT_OK && data != null) {
                try {
                    Uri uri = data.getData();
                    InputStream inputStream = getActivity().getContentResolver().openInputStream(uri);
                    // Read file as bytes
                    byte[] bytes;
                    try {
                        bytes = getBytes(inputStream);
                    } finally {
                        // The stream is closed even when reading throws; the exception then
                        // reaches the outer catch.
                        inputStream.close();
                    }

                    // Check file size (5MB limit)
                    long maxFileSize = 5242880L; // 5MB in bytes
                    // 5242880 is 5 × 1024 × 1024 bytes; a file of exactly that size passes, one
                    // byte more shows the too-large toast and nothing is sent, and the whole file
                    // is already in memory by this check.
                    if (bytes.length > maxFileSize) {
                        Api.showToast(getString(R.string.error_kts_file_too_large));
                        return;
                    }

                    // Encode file to Base64
                    String encodedFile = Base64.encodeToString(bytes, Base64.DEFAULT);
                    // Base64.DEFAULT output contains line breaks and is sent as is, with the
                    // picked display name or the fallback from getFileName and the current
                    // paymentGuid.
                    String fileName = getFileName(uri);

                    // Upload file
                    serviceTaskApi.connect(
                        TASK_CODE_UPLOAD_FILE,
                        ServiceTaskMethods.uploadKtsFile(fileName, "KTS Payment Attachment", encodedFile, paymentGuid),
                        new BlueResponseTypeStringModel(),
                        null, true, false, false, true
                    );
                } catch (Exception e) {
                    // Any failure in opening, reading, encoding or starting the upload ends here
                    // with the upload error, and the exception is dropped.
                    Api.showToast(getString(R.string.error_kts_file_upload));
                }
            }
        }
    }

    @Override
    public void onViewFile(AttachmentFile attachment) {
        // The upload id selects the file; KtsDownloadFileParser parses the reply and
        // serviceTastkFinished opens the result.
        serviceTaskApi.connect(
                TASK_CODE_DOWNLOAD_FILE,
                ServiceTaskMethods.downloadKtsFile(attachment.getUploadId()),
                new BlueResponseTypeXMLModel(new KtsDownloadFileParser()),
                null, true, false, false, true
        );
    }

    @Override
    public void onEditFile(AttachmentFile attachment) {
        showEditDialog(attachment);
    }

    @Override
    public void onDeleteFile(AttachmentFile attachment) {
        // The delete request is only sent after the user confirms; choosing no closes the prompt
        // without a request.
        new AlertDialog.Builder(getContext())
                .setMessage(getString(R.string.kts_confirm_delete_file))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        serviceTaskApi.connect(
                                TASK_CODE_DELETE_FILE,
                                ServiceTaskMethods.deleteKtsFile(attachment.getUploadId()),
                                new BlueResponseTypeStringModel(),
                                null, true, false, false, true
                        );
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // User cancelled
                    }
                })
                .create()
                .show();
    }

    /**
     * Dispatches on the task code; uploads, updates and deletes show a toast and reload, so the
     * list always reflects the server after a change.
     */
    @Override
    public void serviceTastkFinished(int i, List<?> list, Object[] objects, boolean b, boolean b1, HttpURLConnection httpURLConnection) {
        if (i == TASK_CODE_GET_UPLOADS) {
            if (list != null && list.size() > 0) {
                // The server's list replaces the field and updateList rebuilds the adapter rows
                // from it.
                attachments = (List<AttachmentFile>) list;
                updateList();
            } else {
                // A null or empty result clears the field and switches to the empty view.
                attachments.clear();
                showEmptyState(true);
            }
        } else if (i == TASK_CODE_UPLOAD_FILE) {
            Api.showToast(getString(R.string.kts_file_upload_success));
            loadAttachments(); // Refresh list
        } else if (i == TASK_CODE_UPDATE_FILE) {
            Api.showToast(getString(R.string.kts_file_update_success));
            loadAttachments(); // Refresh list
        } else if (i == TASK_CODE_DELETE_FILE) {
            Api.showToast(getString(R.string.kts_file_delete_success));
            loadAttachments(); // Refresh list
        } else if (i == TASK_CODE_DOWNLOAD_FILE) {
            if (list != null && list.size() > 0) {
                // The first element is the parser itself, which carries the file name and Base64
                // content.
                KtsDownloadFileParser result = (KtsDownloadFileParser) list.get(0);
                String base64Content = result.getFileData();
                String fileName = result.getFileName();
                openFile(fileName, base64Content);
            } else {
                Api.showToast(getString(R.string.error_kts_file_download));
            }
        }
    }

    @Override
    public void serviceTastkFailed(int i, List<?> list, Object[] objects, boolean b, boolean b1, HttpURLConnection httpURLConnection) {
        // Each known task code maps to its own error text; any other code shows no toast.
        String errorMessage = null;
        switch (i) {
            case TASK_CODE_GET_UPLOADS:
                errorMessage = getString(R.string.error_kts_load_attachments);
                break;
            case TASK_CODE_UPLOAD_FILE:
                errorMessage = getString(R.string.error_kts_file_upload);
                break;
            case TASK_CODE_UPDATE_FILE:
                errorMessage = getString(R.string.error_kts_file_update);
                break;
            case TASK_CODE_DELETE_FILE:
                errorMessage = getString(R.string.error_kts_file_delete);
                break;
            case TASK_CODE_DOWNLOAD_FILE:
                errorMessage = getString(R.string.error_kts_file_download);
                break;
        }
        if (errorMessage != null) {
            Api.showToast(errorMessage);
        }
    }

    @Override
    public void serviceTastkUnauthorized(int i, List<?> list, Object[] objects, boolean b, boolean b1, HttpURLConnection httpURLConnection) {
        // An unauthorized reply from any of these tasks is handed to Api to end the user session.
        Api.triggerDestroyUserSession(i, httpURLConnection);
    }

    @Override
    public void serviceTastkConnectionError(int taskId, String errorInfoType, Object[] taskTag, boolean isRetry, boolean backButtonPressed, HttpURLConnection connectionResponse) {
        // Uses the same mapping as serviceTastkFailed, so a connection error and a failed task
        // look the same to the user.
        String errorMessage = null;
        switch (taskId) {
            case TASK_CODE_GET_UPLOADS:
                errorMessage = getString(R.string.error_kts_load_attachments);
                break;
            case TASK_CODE_UPLOAD_FILE:
                errorMessage = getString(R.string.error_kts_file_upload);
                break;
            case TASK_CODE_UPDATE_FILE:
                errorMessage = getString(R.string.error_kts_file_update);
                break;
            case TASK_CODE_DELETE_FILE:
                errorMessage = getString(R.string.error_kts_file_delete);
                break;
            case TASK_CODE_DOWNLOAD_FILE:
                errorMessage = getString(R.string.error_kts_file_download);
                break;
        }
        if (errorMessage != null) {
            Api.showToast(errorMessage);
        }
    }

    @Override
    public void serviceTaskDownloadFinished(int i, Object[] objects, boolean b, HttpURLConnection httpURLConnection, String s) {
        // Not needed for this use case
    }

    @Override
    public String serviceTaskModifyResult(int i, Object[] objects, boolean b, HttpURLConnection httpURLConnection, String s) {
        // The raw response is passed on unchanged.
        return s;
    }

    @Override
    public void serviceTastkPostExecute(int i, List<?> list, Object[] objects, boolean b, boolean b1, HttpURLConnection httpURLConnection) {
        // Not needed
    }

    @Override
    public void serviceTastkPreExecute(int i, boolean b, HttpURLConnection httpURLConnection) {
        // Not needed
    }

    /**
     * Clears the adapter's rows and adds one BlueListItem per attachment in server order before
     * notifying the list; an empty or null field switches to the empty view instead.
     */
    private void updateList() {
        if (attachments != null && !attachments.isEmpty()) {
            showEmptyState(false);
            adapter.dataSource.clear();
            for (AttachmentFile attachment : attachments) {
                BlueListItem item = new BlueListItem(attachment, 0);
                adapter.dataSource.add(item);
            }
            adapter.notifyDataSetChanged();
        } else {
            showEmptyState(true);
        }
    }

    /**
     * Exactly one of the label and the list is visible after each call.
     */
    private void showEmptyState(boolean empty) {
        if (empty) {
            lblEmpty.setVisibility(View.VISIBLE);
            lvAttachments.setVisibility(View.GONE);
        } else {
            lblEmpty.setVisibility(View.GONE);
            lvAttachments.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads 1024-byte chunks until read returns -1; a 2500-byte file takes reads of 1024, 1024 and
     * 452 bytes, and the whole stream is held in memory with no limit here.
     */
    private byte[] getBytes(InputStream inputStream) throws Exception {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    private String getFileName(Uri uri) {
        // "document.pdf" stays when the query returns null, when the cursor has no row or no
        // DISPLAY_NAME column, or when anything else throws.
        String result = "document.pdf";
        try {
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                int nameIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME);
                cursor.moveToFirst();
                result = cursor.getString(nameIndex);
                cursor.close();
            }
        } catch (Exception e) {
            // Use default name
        }
        return result;
    }

    /**
     * Opens the file using Android's file provider.
     * Decodes Base64 content and saves to cache directory.
     * @param fileName Name of the file
     * @param base64Content Base64 encoded file content
     */
    private void openFile(String fileName, String base64Content) {
        // Any failure from decoding to starting the viewer, including no app for the type, falls
        // to the catch and shows the download error.
        try {
            // Decode Base64 to bytes
            byte[] fileBytes = Base64.decode(base64Content, Base64.DEFAULT);

            // Get app's cache directory
            File cacheDir = getContext().getCacheDir();

            // Create a file in cache directory
            File file = new File(cacheDir, fileName);
            // Canonical paths resolve ".." and links, so a server name such as "../x" resolves
            // outside the cache directory and is refused, and the separator suffix also refuses a
            // sibling folder whose name merely begins with the cache path.
            if (!file.getCanonicalPath().startsWith(cacheDir.getCanonicalPath() + File.separator)) {
                Api.showToast(getString(R.string.error_kts_file_download));
                return;
            }

            // Write bytes to file
            FileOutputStream fos = new FileOutputStream(file);
            // A file of the same name left from an earlier download is overwritten.
            fos.write(fileBytes);
            fos.close();

            // Determine the MIME type
            String mimeType = getMimeType(fileName);

            // Get URI using FileProvider
            Uri fileUri = FileProvider.getUriForFile(
                    getContext(),
                    getContext().getPackageName() + ".fileprovider",
                    file);

            // Create intent to open the file
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The type comes from the name's extension; the FileProvider authority must match a
            // provider declared for this package whose paths cover the cache directory, or
            // getUriForFile throws.
            intent.setDataAndType(fileUri, mimeType);
            // Lets the chosen viewer read the content URI without its own storage access.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Keeps the viewer activity out of the back stack once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            // Start the intent
            startActivity(intent);
        } catch (Exception e) {
            Api.showToast(getString(R.string.error_kts_file_download));
        }
    }

    private String getMimeType(String fileName) {
        String extension = "";
        int lastDot = fileName.lastIndexOf('.');
        if (lastDot > 0) {
            extension = fileName.substring(lastDot + 1).toLowerCase();
        }

        switch (extension) {
            case "pdf":
                return "application/pdf";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "bmp":
                return "image/bmp";
            case "webp":
                return "image/webp";
            default:
                return "*/*";
        }
    }

    private void showEditDialog(AttachmentFile attachment) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogView = inflater.inflate(android.R.layout.select_dialog_item, null);

        // Create a simple layout with EditTexts
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // These padding values are raw pixels, not dp.
        layout.setPadding(50, 40, 50, 10);

        final EditText editFileName = new EditText(getContext());
        editFileName.setHint(getString(R.string.kts_file_name));
        editFileName.setText(attachment.getName());
        layout.addView(editFileName);

        final EditText editDescription = new EditText(getContext());
        editDescription.setHint(getString(R.string.kts_file_description));
        // A null description is shown as empty text.
        editDescription.setText(attachment.getDescription() != null ? attachment.getDescription() : "");
        layout.addView(editDescription);

        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.kts_edit_file))
                .setView(layout)
                .setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String newFileName = editFileName.getText().toString().trim();
                        String newDescription = editDescription.getText().toString().trim();

                        // The name is required after trimming; the description may be empty, and
                        // when the name is empty only the toast is shown and no request is sent.
                        if (newFileName.isEmpty()) {
                            Api.showToast(getString(R.string.kts_file_name_required));
                            return;
                        }

                        // Call edit API with new filename and description
                        serviceTaskApi.connect(
                                TASK_CODE_UPDATE_FILE,
                                ServiceTaskMethods.updateKtsFile(attachment.getUploadId(), newFileName, newDescription),
                                new BlueResponseTypeStringModel(),
                                null, true, false, false, true
                        );
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .create();

        dialog.show();
    }

    /**
     * Runs once the dialog window exists: width is the screen width less the padding on both
     * sides, so 1080 px at density 3 gives 1080 − 2 × 48 = 984 below API 35 and 1080 − 2 × 96 =
     * 888 from API 35, with height wrapping content.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getDialog().getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            int screenWidth = displayMetrics.widthPixels;
            // Use larger padding for Android 15+
            int paddingDp = Build.VERSION.SDK_INT >= 35 ? 32 : 16;
            float density = getResources().getDisplayMetrics().density;
            int dialogPadding = (int) (paddingDp * density);
            int dialogWidth = screenWidth - (dialogPadding * 2);
            getDialog().getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
