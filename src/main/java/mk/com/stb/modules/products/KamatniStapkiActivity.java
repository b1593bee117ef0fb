/*
 * Shows a document from a URL in a WebView, choosing how by what the server returns. loadContent
 * downloads on a worker thread: an HTML content type sends the URL straight to the WebView, while
 * any other or missing type has its body read into memory. Back on the UI thread, non-empty bytes
 * go to renderPdf, which draws each page with PdfRenderer into a PNG and embeds it as a data URI
 * in one generated page. Empty bytes, a failed download or a failed render fall back to the Google
 * Docs viewer.
 */
package mk.com.stb.modules.products;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Base64;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import mk.com.stb.R;

public class KamatniStapkiActivity extends AppCompatActivity {

    private static final String EXTRA_URL = "url";

    private static final String EXTRA_HEADER = "header";

    private WebView webView;
    private ProgressBar loadingIndicator;

    private String url;

    /**
     * Launch helper. The two extras are the only input onCreate reads: the header for the toolbar
     * and the URL to load.
     */
    public static void startActivity(Context context, String header, String url) {
        Intent intent = new Intent(context, KamatniStapkiActivity.class);
        intent.putExtra(EXTRA_HEADER, header);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Dark status bar icons, to stand out on the white status bar colour set next.
        WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(true);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kamatni_stapki);

        url = getIntent().getStringExtra(EXTRA_URL);
        String header = getIntent().getStringExtra(EXTRA_HEADER);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(header);
        toolbar.setNavigationOnClickListener(v -> finish());

        webView = findViewById(R.id.webView);
        loadingIndicator = findViewById(R.id.loadingIndicator);
        loadingIndicator.getIndeterminateDrawable().setColorFilter(Color.parseColor("#eb008b"), PorterDuff.Mode.SRC_IN);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.setWebViewClient(new WebViewClient());
        // Hides the indicator for pages loaded by showWebView and by the Docs viewer; renderPdf
        // hides it directly instead.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    loadingIndicator.setVisibility(View.GONE);
                }
            }
        });

        loadContent();
    }

    private void loadContent() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // treated as a document unless the server answers with HTML
                boolean isPdf = true;
                byte[] pdfData = null;
                HttpURLConnection connection = null;
                try {
                    // Reads the activity field through the outer instance, because the local URL
                    // variable shadows its name.
                    URL url = new URL(KamatniStapkiActivity.this.url);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(15000);
                    connection.setInstanceFollowRedirects(true);
                    connection.connect();
                    String contentType = connection.getContentType();

                    // A null or non-HTML content type is read as document bytes. The whole body is
                    // buffered in memory before anything is shown.
                    if (contentType == null || !contentType.toLowerCase().contains("text/html")) {
                        InputStream inputStream = connection.getInputStream();
                        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        int bytesRead;
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            byteBuffer.write(buffer, 0, bytesRead);
                        }
                        inputStream.close();
                        pdfData = byteBuffer.toByteArray();
                    } else {
                        isPdf = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                // Copied into finals so the UI Runnable can capture them.
                final boolean finalIsPdf = isPdf;
                final byte[] finalPdfData = pdfData;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the UI work if the activity is already closing when the download
                        // ends.
                        if (isFinishing()) {
                            return;
                        }
                        if (!finalIsPdf) {
                            showWebView(KamatniStapkiActivity.this.url);
                        } else if (finalPdfData != null && finalPdfData.length > 0) {
                            renderPdf(finalPdfData);
                        } else {
                            showGoogleDocsViewer(KamatniStapkiActivity.this.url);
                        }
                    }
                });
            }
        }).start();
    }

    private void showWebView(String url) {
        loadingIndicator.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    private void showGoogleDocsViewer(String url) {
        webView.setVisibility(View.VISIBLE);
        try {
            // Encoded so the document URL, including its own query string, travels as the single
            // url parameter.
            String encoded = URLEncoder.encode(url, "UTF-8");
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + encoded);
        } catch (Exception e) {
            // On success the indicator stays visible until onProgressChanged reaches 100; it is
            // hidden here only when encoding fails.
            loadingIndicator.setVisibility(View.GONE);
        }
    }

    private void renderPdf(byte[] pdfData) {
        File tempFile = null;
        ParcelFileDescriptor pfd = null;
        PdfRenderer renderer = null;
        PdfRenderer.Page page = null;
        try {
            // PdfRenderer reads from a file descriptor, so the bytes are written to a cache file
            // first; the finally block deletes it.
            tempFile = File.createTempFile("kamatni_", ".pdf", getCacheDir());

            // Write to temp file
            FileOutputStream fos = new FileOutputStream(tempFile);
            fos.write(pdfData);
            fos.close();

            pfd = ParcelFileDescriptor.open(tempFile, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(pfd);

            int displayWidth = getResources().getDisplayMetrics().widthPixels;

            StringBuilder html = new StringBuilder();
            html.append("<html><head>");
            html.append("<style>body{margin:0;padding:0;background:#fff;}img{width:100%;display:block;}</style>");
            html.append("</head><body>");

            for (int i = 0; i < renderer.getPageCount(); i++) {
                page = renderer.openPage(i);
                // Each page is scaled to the screen width and keeps its aspect ratio. Example: a
                // 612x792 page on a 1080-pixel-wide display gives a scale of 1.7647 and a height
                // of (int) 1397.6 = 1397.
                float scaleFactor = (float) displayWidth / page.getWidth();
                int bitmapHeight = (int) (page.getHeight() * scaleFactor);
                Bitmap bitmap = Bitmap.createBitmap(displayWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                // White fill, so areas the page does not paint show white rather than transparent.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                String base64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
                // Recycled once encoded, so only one page bitmap is alive at a time.
                bitmap.recycle();

                html.append("<img src='data:image/png;base64,").append(base64).append("'/>");
                page.close();
                // Nulled so the finally block does not close an already closed page.
                page = null;
            }

            html.append("</body></html>");

            loadingIndicator.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // Null base URL; every image is inline, so the page needs no other resource.
            webView.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);

        } catch (Exception e) {
            e.printStackTrace();
            // Any render failure, including an unreadable PDF, falls back to the Docs viewer with
            // the original URL.
            showGoogleDocsViewer(url);
        } finally {
            if (page != null) {
                page.close();
            }
            if (renderer != null) {
                renderer.close();
            }
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException ignored) {
                }
            }
            if (tempFile != null) {
                tempFile.delete();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Blanks and stops the WebView, then destroys it, all before super.onDestroy.
        if (webView != null) {
            webView.loadUrl("");
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}
