package com.dalvitix.modules;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.BlueApp;
import com.dalvitix.R;
import com.dalvitix.api.DalviTix;
import com.dalvitix.api.service_task_api.BlueResponseTypeNone;
import com.dalvitix.api.service_task_api.BlueServiceTaskMethods;
import com.dalvitix.fragments.BlueMasterContentFragment;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

public class BlueCommonWebViewFragment extends BlueMasterContentFragment implements
		View.OnClickListener
{
	//region Views
	/**
	 * Web view.
	 */
	protected WebView		web;
	/**
	 * Next button.
	 */
	private ImageButton		btnNext;
	
	/**
	 * Previous button.
	 */
	private ImageButton		btnPrevious;
	
	/**
	 * Progress bar for loading pages.
	 */
	private ProgressBar		progressBar;
	
	/**
	 * ImageButton for refreshing page.
	 */
	private ImageButton		btnRefresh;
	
//region Layouts
	/**
	 * Menu bar for navigation.
	 */
	private RelativeLayout	navigationBar;
	//endregion
	//endregion

	//region Variables
	/**
	 *String to be loaded in web view.
	 */
	private String			html				= "";
	
	/**
	 * Web data.
	 */
	private String			data;
	
	/**
	 * Whether the next PDF URL should be downloaded.
	 */
	private boolean			pdfCheck			= true;
	
	/**
	 * Whether data is a URL.
	 */
	private boolean			fromURL;
	
	/**
	 * Headr to be loaded.
	 */
	private String			header;
	
	/**
	 * Load inside webView.
	 */
	private boolean			loadInside;
	
	/**
	 * Url for overriding PDF.
	 */
	private String			overridePdfUrl		= "";
	//endregion

	//region Methods
	//region Fragment Life Cycle
	@Override
	protected int getViewLayout()
	{
		return BlueApp.getInstance().getR_layout_common_web_view_fragment();
	}
	
	@Override
	protected void setupLayout(View fragmentView)
	{
		super.setupLayout(fragmentView);
		
//region Views
		// Navigation bar
		navigationBar = (RelativeLayout) fragmentView.findViewById(R.id.nvaigationBar);
		try
		{
			btnNext = (ImageButton) fragmentView.findViewById(R.id.btnNext);
			btnPrevious = (ImageButton) fragmentView.findViewById(R.id.btnPrevious);
			btnRefresh = (ImageButton) fragmentView.findViewById(R.id.btnRefresh);
		}
		catch (Exception e)
		{
		}
		
		// Hide or remove nvaigation bar if not used
		try
		{
			if (hasNavigationBar())
				navigationBar.setBackgroundResource(getNavigationBarBackgroundResource());
			else if (navigationBar != null)
			{
				navigationBar.setVisibility(View.GONE);
				try
				{
					DalviTix.invokeMethod(navigationBar.getParent(), "removeView",
							new Object[]
							{ navigationBar }, new Class[]
							{ View.class });
					navigationBar = null;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		catch (Exception e)
		{
		}
		
		progressBar = (ProgressBar) fragmentView.findViewById(R.id.progress_bar);
		progressBar.setProgressDrawable(DalviTix
				.getDrawable(BlueApp.getInstance().getR_xml_common_web_view_progress()));
		
		// Web view
		web = (WebView) fragmentView.findViewById(R.id.web);
//endregion
		
		setupWebView(web);
	}
	
	/**
	 * Checks options for web view and setups web view.
	 * @param web
	 */
	protected void setupWebView(WebView web)
	{
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setLoadWithOverviewMode(true);
		web.getSettings().setBuiltInZoomControls(true);
		
		int initialScale = getInitialScale();
		if(initialScale != -1) web.setInitialScale(initialScale);
		
		// Show progress
		if (hasProgress())
		{
			web.setWebChromeClient(new WebChromeClient()
			{
				
				@Override
				public void onProgressChanged(WebView view, int newProgress)
				{
					if (newProgress < 100 && progressBar.getVisibility() == View.GONE)
					{

						progressBar.setVisibility(View.VISIBLE);
					}
					

					progressBar.setProgress(newProgress);
					if (newProgress == 100)
					{
						progressBar.setVisibility(View.GONE);
					}
				}
			});
		}
		else
		{
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setupEvents()
	{
		super.setupEvents();
		
		// Navigation events
		try
		{
			if (hasNavigationBar())
			{
				btnNext.setOnClickListener(this);
				btnPrevious.setOnClickListener(this);
				btnRefresh.setOnClickListener(this);
			}
		}
		catch (Exception e)
		{
		}
	}
	
	@Override
	public void onClick(View v)
	{
		if (btnNext == null || v.getId() != btnNext.getId())
		{
			if (btnPrevious == null || v.getId() != btnPrevious.getId())
			{
				if (btnRefresh == null || v.getId() != btnRefresh.getId()) return;
				else
				{
					// Refresh
					WebBackForwardList webHistory = web.copyBackForwardList();
					String url = "";
					try
					{
						url = webHistory.getItemAtIndex(webHistory.getCurrentIndex()).getUrl();
					}
					catch (Exception e)
					{
					}
					web.reload();
					if (DalviTix.isUrlBlank(url) && !fromURL) loadData();
					return;
				}
			}
			else if (web.canGoBack())
			{
				// Browsing history
				WebBackForwardList webHistory = web.copyBackForwardList();
				boolean urlBlank = DalviTix.isUrlBlank(webHistory.getItemAtIndex(
						webHistory.getCurrentIndex() - 1).getUrl());
				web.goBack();
				
				// Reload local data if the target entry is blank
				if (urlBlank && !fromURL)
				{
					loadData();
					return;
				}
			}
		}
		else if (web.canGoForward())
		{
			WebBackForwardList webHistory = web.copyBackForwardList();
			boolean urlBlank = DalviTix.isUrlBlank(webHistory.getItemAtIndex(
					webHistory.getCurrentIndex() + 1).getUrl());
			web.goForward();
			
			// Reload local data if the target entry is blank
			if (urlBlank && !fromURL)
			{
				loadData();
				return;
			}
		}
	}
	//endregion
	
	//region URL Load
	/**
	 * Sets data and checks is it URL.
	 */
	@Override
	public void firstTimeNavigatedTo()
	{
		super.firstTimeNavigatedTo();
		header = params[0].toString();
		fromURL = (boolean) params[1];
		data = getModifiedData(params[2].toString());
		loadInside = (boolean) params[3];
		
		if (loadInside)
		{
			// Shoq nvaigation bar
			if (hasNavigationBar()) try
			{
				navigationBar.setVisibility(View.VISIBLE);
			}
			catch (Exception e)
			{
			}
			
			web.setWebViewClient(new WebViewClient()
			{
				// When parting to override URL
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url)
				{
					// Hack for pdf
					Log.e("--OVERRIDE URL--", url);
					
					if (DalviTix.urlIsPdf(url) && pdfCheck)
					{
						try
						{
							pdfCheck = false;
							overridePdfUrl = url;
							connect(1000, BlueServiceTaskMethods.downloadFromURL(url),
									new BlueResponseTypeNone(), new Object[]
									{ "pdf", url }, true, false, false, true);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					else if (DalviTix.urlIsPdf(url) && !pdfCheck)
					{
						pdfCheck = true;
					}
					else view.loadUrl(url);
					return true;
				}
				
				// When page is loading
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon)
				{
					super.onPageStarted(view, url, favicon);
					Log.e("--PAGE STRATED URL--", url);
					
					if (DalviTix.urlIsPdf(url) && pdfCheck)
					{
						try
						{
							pdfCheck = false;
							connect(1000, BlueServiceTaskMethods.downloadFromURL(url),
									new BlueResponseTypeNone(), new Object[]
									{ "pdf", url }, true, false, false, true);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					else if (DalviTix.urlIsPdf(url) && !pdfCheck)
					{
						pdfCheck = true;
					}
					else if(DalviTix.isUrlBlank(url) && !fromURL && !web.canGoBack())
						loadData();
				}
				
				// Called when page is loaded
				@Override
				public void onPageFinished(WebView view, String url)
				{
					super.onPageFinished(view, url);
					
					Log.e("-PAGE FINISHED LOADING-", url);
					
					afterPageFinish(web, url);
				}
				
				//SSL Debug
				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler,
						SslError error)
				{
					Log.e("--SSL ERROR--", "TRUE");
					handler.cancel();
				}
			});
		}
		else if (!hasNavigationBar() && navigationBar != null) navigationBar.setVisibility(View.GONE);
		
		// On before URL load
		onPreLoad();
		
		// Check URL
		if (fromURL)
		{
			// Load URL
			Log.e("INIT LOAD", "TRUE");
			if (DalviTix.urlIsPdf(data)) connect(1000, BlueServiceTaskMethods.downloadFromURL(data),
					new BlueResponseTypeNone(), new Object[]
					{ "pdf", data }, true, false, false, true);
			else web.loadUrl(data);
		}
		else
		{
			// Get whole HTML
			html = getWholeHtmlString(data);
			loadData();
		}
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		web.loadUrl("");
		web.stopLoading();
	}

	@Override
	public void serviceTaskDownloadFinished(int rc, Object[] passData, boolean successful,
			HttpURLConnection conn, String filePath)
	{
		super.serviceTaskDownloadFinished(rc, passData, successful, conn, filePath);
		
		
		// Download file
		if (rc == 1000 && passData[0].toString().equals("pdf"))
		{
			final String url = passData[1].toString();
			final String outputFile = BlueApp.getInstance().getPersonalDirectory() + "/"
					+ Base64.encodeToString(url.getBytes(), Base64.NO_WRAP) + ".pdf";
			
			// Open new activity
			getActivity().runOnUiThread(new Runnable()
			{
				
				@Override
				public void run()
				{
					Log.e("--LOADING PDF URL--", url);
					Intent intent;
					
					String s =  url;
					if(overridePdfUrl != null && overridePdfUrl != "")
						s = overridePdfUrl;
					
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));

					startActivity(intent);
					getActivity().finish();
				}
			});
		}
	}
	
	/**
	 * Task for opening pdf viewer.
	 * 
	 * @return Task.
	 */
	protected Runnable getOnPdfOpenedInViewerTask()
	{
		return null;
	}

	/**
	 * Whether loading progress is shown.
	 * 
	 * @return Condition
	 */
	protected boolean hasProgress()
	{
		return true;
	}
	//endregion
	
	/**
	 * On pre loading data.
	 */
	protected void onPreLoad(){}
	
	/**
	 * Loads data to web.
	 */
	protected void loadData()
	{
		String baseUrl;
		if ((baseUrl = getBaseURL()) == null || baseUrl.equals(""))
			web.loadData(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8),
					Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
		else web.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", "");
	}
	
	/**
	 * Sets header.
	 */
	@Override
	public void setHeader(Toolbar toolBar)
	{
		super.setHeader(toolBar);
		toolBar.setTitle(header);
	}
	
	/**
	 * Sets data in web.
	 * 
	 * @param dataToInsert
	 */
	public void setData(String dataToInsert)
	{
		data = dataToInsert;
	}

	/**
	 * Children override this method to set their own modified data to be
	 * inserted in web.
	 * 
	 * @param s
	 *            Original data.
	 * @return Modified data.
	 */
	protected String getModifiedData(String s)
	{
		return s;
	}

	/**
	 * Children override this method to insert new base url.
	 * 
	 * @return BaseURL.
	 */
	protected String getBaseURL()
	{
		return "";
	}

	/**
	 * Children override this method to insert head links.
	 * 
	 * @return New head constrain.
	 */
	protected String getHeadLinks()
	{
		return "";
	}

	/**
	 * Builds final string to be inserted in web.
	 * 
	 * @param data
	 *            Incoming data.
	 * @return New insertable data.
	 */
	protected String getWholeHtmlString(String data)
	{
		String html = "<HTML><HEAD>";
		html += getHeadLinks();
		html += "</HEAD>";
		html += "<BODY>" + data + "</BODY></HTML>";
		Log.e("WHOLE HTML", html);
		return html;
	}

	/**
	 * Called after a page has finished loading.
	 */
	protected void afterPageFinish(WebView web, String url){}

	protected int getInitialScale()
	{
		int resourceid = BlueApp.getInstance().getR_integer_common_web_view_initial_scale();
		return resourceid == -1 ? -1 : getResources().getInteger(resourceid);
	}

	protected boolean hasNavigationBar(){
		return navigationBar != null;
	}

	protected int getNavigationBarBackgroundResource()
	{
		return BlueApp.getInstance().getR_colors_common_web_view_navigator_color();
	}
	//endregion
}
