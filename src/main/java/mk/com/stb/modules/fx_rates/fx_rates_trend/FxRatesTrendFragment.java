/*
 * Shows an exchange-rate trend chart, where a currency list (MKD left out) and four range tabs
 * choose what a WebView draws. Each change of currency or tab goes through updateChart. It either
 * asks the service for history not yet held, or turns the matching trendList rows into an HTML
 * page with a Google Charts line chart. History is fetched backwards in gaps: lastKnownDate holds
 * the oldest start already requested and selectedTabs the ranges already loaded, so a longer range
 * fetches only the days before the data already held. Only a step-2100 response marks ranges as
 * loaded and triggers the redraw.
 */
package mk.com.stb.modules.fx_rates.fx_rates_trend;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.activities.BlueMasterActivity;
import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.fragments.BlueMasterContentFragment;
import com.dalvitix.models.BlueListItem;
import com.google.android.material.tabs.TabLayout;

import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.FxRatesAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.Currency;
import mk.com.stb.models.FxRates;
import mk.com.stb.models.FxRatesTrend;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.parsers.FxRatesTrendParser;

public class FxRatesTrendFragment extends BlueMasterContentFragment implements ModulesConstants, ServiceTaskConstants, Constants {

	/**
	 * Read once per instance from app resources; getHTick indexes it by month number minus one.
	 */
	private final String[] MONTHS = MyApp.getInstance().getResources().getStringArray(R.array.meseci);
	private ListView lvFxRates;
	private FxRatesAdapter adapter;
	public TabLayout tabLayout;
	/**
	 * Null until the first request; after that, the start date of the longest range requested so
	 * far, which ends the next gap request.
	 */
	private String lastKnownDate;
	
	/**
	 * Every parser gets this same list, so it gathers rows for all currencies and all fetched
	 * days; updateChart filters it on each draw.
	 */
	private List<FxRatesTrend> trendList;
	private Currency selectedCurrency;
	private int selectedTab;
	/**
	 * Tab positions whose full range is already in trendList; updateChart requests data for any
	 * tab not listed here.
	 */
	private List<Integer> selectedTabs;
	
	private WebView web;
	
	private String oneMonthAgo;
	private String threeMonthsAgo;
	private String sixMonthsAgo;
	private String oneYearAgo;
	private String today;
	/**
	 * Today and the dates 7, 14, 21 and 28 days back; in the one-month view only these dates get
	 * an axis label.
	 */
	private List<String> weeks;
	
	/**
	 * Values match the tab positions in populateTabs order, and longer ranges get larger numbers,
	 * which serviceTastkFinished relies on when it marks tabs 0 up to the loaded one.
	 */
	private static final int TREND_1MONTH = 0;
	private static final int TREND_3MONTHS = 1;
	private static final int TREND_6MONTHS = 2;
	private static final int TREND_1YEAR = 3;
	
	private FxRates fxRates;
	
	@Override
	protected int getViewLayout() {
		return R.layout.fragment_fx_rates_trend;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		// Needs the adapter built in setupLayout; any failure here, such as an empty currency
		// list, is only printed. Picking index 0 matches the first tab being checked in
		// populateTabs.
		try {
			adapter.addLimitedHighlight(0);
			selectedTab = 0;
			selectedCurrency = (Currency) adapter.dataSource.get(0).value;
			today = Api.getTodaysDateStringInCommonFormat();
			
			// All range starts are fixed "dd.MM.yyyy" strings computed once from today.
			oneMonthAgo = Api.formatDateString(today, "dd.MM.yyyy", "dd.MM.yyyy", new int[][]{{Calendar.MONTH, -1}});
			threeMonthsAgo = Api.formatDateString(today, "dd.MM.yyyy", "dd.MM.yyyy", new int[][]{{Calendar.MONTH, -3}});
			sixMonthsAgo = Api.formatDateString(today, "dd.MM.yyyy", "dd.MM.yyyy", new int[][]{{Calendar.MONTH, -6}});
			oneYearAgo = Api.formatDateString(today, "dd.MM.yyyy", "dd.MM.yyyy", new int[][]{{Calendar.YEAR, -1}});
			
			weeks = new ArrayList<>();
			weeks.add(today);
			weeks.add(Api.formatDateString(today, "dd.MM.yyyy", "dd.MM.yyyy", new int[][]{{Calendar.DATE, -7}}));
			weeks.add(Api.formatDateString(today, "dd.MM.yyyy", "dd.MM.yyyy", new int[][]{{Calendar.DATE, -14}}));
			weeks.add(Api.formatDateString(today, "dd.MM.yyyy", "dd.MM.yyyy", new int[][]{{Calendar.DATE, -21}}));
			weeks.add(Api.formatDateString(today, "dd.MM.yyyy", "dd.MM.yyyy", new int[][]{{Calendar.DATE, -28}}));
			
			// selectedTabs is still empty here, so this starts the first download instead of
			// drawing.
			updateChart();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return v;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// The rates are cleared in MyApp as well, so the next opening of this screen needs new
		// rates there or populateListView leaves the screen.
		this.fxRates = null;
		MyApp.getInstance().setFxRates(null);
	}
	
	@Override
	protected void setupLayout(View v) {
		super.setupLayout(v);

		Api.sendGoogleAnalyticsScreen("Trend na kurs");

		this.trendList = new ArrayList<>();
		this.selectedTabs = new ArrayList<>();
		
		this.lvFxRates = (ListView) v.findViewById(R.id.lvCommon);
		this.adapter = new FxRatesAdapter();
		adapter.fxRateType1 = 0;
		adapter.fxRateType2 = 1;
		adapter.setView(lvFxRates);
		// Must be set before populateListView, which reads it.
		this.fxRates = MyApp.getInstance().getFxRates();
		populateListView();
		
		this.tabLayout = (TabLayout) v.findViewById(R.id.tabs);
		populateTabs();
		
		web = (WebView) v.findViewById(R.id.web);
		// The chart pages are drawn by script, so JavaScript must be on.
		web.getSettings().setJavaScriptEnabled(true);
	}
	
	@Override
	protected void setHeader(Toolbar toolbar) {
		super.setHeader(toolbar);
		
		toolbar.setTitle(getString(R.string.trend));
	}
	
	@Override
	protected void setupEvents() {
		super.setupEvents();
		
		adapter.setOnItemClickListener(new BlueOnItemClickListener() {
			@Override
			public void onItemClick(int position, BlueListItem item, View selectedItem, IBlueAdapter adapter) {
				// Rows for every currency are already in trendList, so switching currency only
				// redraws unless the current tab is still unloaded.
				adapter.addLimitedHighlight(position);
				
				selectedCurrency = (Currency) item.value;
				updateChart();
			}
		});
		
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				((CheckedTextView) tab.getCustomView()).setChecked(false);
			}
			
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				((CheckedTextView) tab.getCustomView()).setChecked(true);
				
				// The tab position is used directly as one of the TREND_ values.
				selectedTab = tab.getPosition();
				updateChart();
			}
			
			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				
			}
		});
		
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Keeps the default progress bar visible until the page reports full load.
				if (newProgress == 100) {
					hideProgressBarDefault();
				} else {
					showProgressBarDefault();
				}
			}
		});
	}
	
	private void populateTabs() {
		addTab(getString(R.string.eden_mesec), true);
		addTab(getString(R.string.tri_meseci), false);
		addTab(getString(R.string.sest_meseci), false);
		addTab(getString(R.string.edna_godina), false);
	}
	
	/**
	 * Does nothing when the fragment is not attached. The CheckedTextView itself becomes the
	 * custom view, which the tab listener casts back to toggle its check mark.
	 */
	private void addTab(String name, boolean checked) {
		if (getActivity() == null) {
			return;
		}
		
		TabLayout.Tab t = tabLayout.newTab();
		View customView = ((BlueMasterActivity) getActivity()).inflater.inflate(R.layout.tab_item_fx_rates, tabLayout, false);

		CheckedTextView tab = (CheckedTextView) customView.findViewById(R.id.cbText);
		tab.setChecked(checked);
		tab.setText(name);
		
		t.setCustomView(tab);
		tabLayout.addTab(t);
	}
	
	private void populateListView() {
		
		try {
			// A null fxRates or list throws here, and the catch then leaves the screen through
			// onBackPressed.
			for (Currency val : fxRates.getValuti()) {
				if (!val.getCurrency().equals("MKD")) {
					adapter.insertItem(val, 4);
				}
			}
		} catch (Exception e) {
			if (getActivity() != null) {
				getActivity().onBackPressed();
			}
		}
	}
	
	private String getLastDate() {
		return getLastDate(selectedTab);
	}
	
	/**
	 * Any position outside the four TREND_ values gives an empty string.
	 */
	private String getLastDate(int tab) {
		if (tab == TREND_1MONTH) {
			return oneMonthAgo;
		} else if (tab == TREND_3MONTHS) {
			return threeMonthsAgo;
		} else if (tab == TREND_6MONTHS) {
			return sixMonthsAgo;
		} else if (tab == TREND_1YEAR) {
			return oneYearAgo;
		}
		
		return "";
	}
	
	/**
	 * Returns one tick entry per chart point, either a real label or the "{EMPTY}," placeholder
	 * that getHtmlData strips. In the one-month view only dates in weeks are labelled "dd.MM".
	 * Otherwise only dates starting with "01" are labelled, with the month name: month part "03"
	 * gives MONTHS[2] in lower case, so point 5 yields "{v:5, f:'...'},".
	 */
	private String getHTick(int position, String date) {
		if (selectedTab == TREND_1MONTH) {
			if (weeks.indexOf(date) == -1) {
				return "{EMPTY},";
			} else {
				String[] dates = date.split("\\.");
				return "{v:" + position + ", f:'" + dates[0] + "." + dates[1] + "'},";
			}
		} else {
			if (!date.startsWith("01")) {
				return "{EMPTY},";
			} else {
				String[] dates = date.split("\\.");
				int month = Integer.valueOf(dates[1]) - 1;
				return "{v:" + position + ", f:'" + MONTHS[month].toLowerCase() + "'},";
			}
		}
	}
	
	private void requestFxRates() {
		String fromDate;
		String toDate;
		int currentTab;
		
		// The first download is always the three-month range, whatever tab is shown, and is tagged
		// as TREND_3MONTHS so that the one- and three-month tabs are both marked loaded.
		if (lastKnownDate == null) {
			// se vcituva 3 meseci defolt, pa na lastKnownDate se stava threemonthsAgo
			lastKnownDate = threeMonthsAgo;
			fromDate = threeMonthsAgo;
			toDate = today;
			currentTab = TREND_3MONTHS;
		} else {
			// Fetches only the gap from the new range start up to the day before lastKnownDate.
			// For example, once three months are held, choosing six months asks for sixMonthsAgo
			// through the day before threeMonthsAgo.
			fromDate = getLastDate();
			toDate = Api.formatDateString(lastKnownDate, "dd.MM.yyyy", "dd.MM.yyyy", new int[][]{{Calendar.DATE, -1}});
			currentTab = selectedTab;
		}
		
		Object[] args = new Object[]{currentTab};
		
		// The year gap is split into three requests of about equal length.
		if (currentTab == TREND_1YEAR) { // edna godina
			try {
				DateFormat df = new SimpleDateFormat("dd.MM.yyyy");
				String dateBefore = fromDate;
				String dateAfter = toDate;
				long noOfDaysBetween = 0;
				
				Calendar c1 = Calendar.getInstance();
				c1.setTime(df.parse(dateBefore));
				Calendar c2 = Calendar.getInstance();
				c2.setTime(df.parse(dateAfter));
				long diff = c2.getTimeInMillis() - c1.getTimeInMillis();
				// Whole days between the two dates; dividing by three gives each piece's span. For
				// a 273-day gap the span is 91, so the pieces are from to from+91, from+92 to
				// from+183, and from+184 to toDate.
				noOfDaysBetween = diff / (1000 * 60 * 60 * 24);
				
				noOfDaysBetween /= 3;

				String fromDate1 = fromDate;
				String toDate1 = Api.formatDateString(fromDate1, "dd.MM.yyyy", "dd.MM.yyyy", new int[][]{{Calendar.DATE, (int) noOfDaysBetween}});
				String fromDate2 = Api.formatDateString(toDate1, "dd.MM.yyyy", "dd.MM.yyyy", new int[][]{{Calendar.DATE, 1}});
				String toDate2 = Api.formatDateString(fromDate2, "dd.MM.yyyy", "dd.MM.yyyy", new int[][]{{Calendar.DATE, (int) noOfDaysBetween}});
				String fromDate3 = Api.formatDateString(toDate2, "dd.MM.yyyy", "dd.MM.yyyy", new int[][]{{Calendar.DATE, 1}});
				String toDate3 = toDate;

				// All three pieces share trendList and args, but only step 2100 marks tabs loaded
				// and redraws in serviceTastkFinished.
				connect(2102, ServiceTaskMethods.getMKDRate(fromDate3, toDate3),
						new BlueResponseTypeXMLModel(new FxRatesTrendParser(trendList)),
						args, true, false, false, true);
				connect(2101, ServiceTaskMethods.getMKDRate(fromDate2, toDate2),
						new BlueResponseTypeXMLModel(new FxRatesTrendParser(trendList)),
						args, true, false, false, true);
				connect(2100, ServiceTaskMethods.getMKDRate(fromDate1, toDate1),
						new BlueResponseTypeXMLModel(new FxRatesTrendParser(trendList)),
						args, true, false, false, true);
			} catch (Exception e) {

			}
		} else {
			connect(2100, ServiceTaskMethods.getMKDRate(fromDate, toDate),
					new BlueResponseTypeXMLModel(new FxRatesTrendParser(trendList)),
					args, true, false, false, true);
		}
	}
	
	private void updateChart() {
		// A tab not yet loaded triggers a request; the step-2100 response calls updateChart again.
		if (selectedTabs.indexOf(selectedTab) == -1) { // potreben update
			requestFxRates();
			return;
		}
		
		String lastDate = getLastDate();
		
		int size = trendList.size();
		
		String rows = "";
		String htick = "";
		int counter = 0;
		
		// counter counts only the kept rows, so x positions run 0, 1, 2… with no gaps.
		for (int i = 0; i < size; i++) {
			FxRatesTrend model = trendList.get(i);
			if (model.getOznaka().equals(selectedCurrency.getCurrency())) {
				// Rows are filtered through Api.expired against the range start, so a shorter tab
				// draws a subset of the longer data.
				if (!Api.expired(model.getDatum(), lastDate, "dd.MM.yyyy")) {
					// For the third kept row with a middle rate of 61.5 this appends "[2, 61.5],".
					rows += "[" + counter + ", " + model.getSreden() + "],";
					htick += getHTick(counter, model.getDatum());
					
					counter++;
				}
			}
		}
		
		// Drops the trailing comma. With no matching row the chart is drawn empty.
		if (!rows.isEmpty()) {
			rows = rows.substring(0, rows.length() - 1);
			htick = htick.substring(0, htick.length() - 1);
		}
		
        web.loadDataWithBaseURL("file:///android_asset/", getHtmlData(rows, htick), "text/html", "utf-8", null);
	}
	
	private String getHtmlData(String data, String labels) {
		// Placeholder ticks are removed, so the axis lists only the labelled points.
		labels = labels.replace("{EMPTY},", "").replace("{EMPTY}", "");
		
		// Each row feeds the first column with the point's counter and the second with its rate.
		// The ticks place labels at those counter values, and the chart title comes from a string
		// resource.
		String htmlData = 
		"<html><head>" +
		"<meta name=\"viewport\" content=\"user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1, width=device-width, height=device-height, target-densitydpi=device-dpi\" />" +
		"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" +
		"<script type=\"text/javascript\"" + 
			"src=\"https://www.google.com/jsapi\"></script>" + 
		"<script type=\"text/javascript\">" + 
			"google.charts.load('current', {packages: ['corechart']});" +
			"google.setOnLoadCallback(drawChart);" + 
			 
			"function drawChart() {" +
			   "var data = new google.visualization.DataTable();" +
			   "data.addColumn('number', 'Rate value');" +
			   "data.addColumn('number', 'Date');" +
			   "data.addRows([" + data + "]);" +

			   "var options = {" +
					"chartArea:{width: \"80%\", height: \"70%\"},legend: { position: 'none' },title: '" + getString(R.string.trend_po_nbrm) + "'," +
					"series: {" + 
						"0: { color: '#eb008b' }" + 
				    " }," +
			   		"hAxis:{" +
			   			"showTextEvery: 1, slantedText: true, slantedTextAngle: 90," +
			   			"isStacked: true," +
			   			"ticks:[" + labels + "]" +
			   		"}" +
				"};" +
				
			   "var chart = new google.visualization.LineChart(document.getElementById('curve_chart'));" +
			
			   "chart.draw(data, options);" +
			"}" +
		"</script>" +
		"</head><body>" +
		"<div id=\"curve_chart\" style=\"width: 100%; height: 100%\"></div>" +
		"</body></html>";
		
		return htmlData;
	}
	
	/**
	 * Builds an alternative page that draws the same data with the Chart.js file from the app
	 * assets instead of a DataTable.
	 */
	private String getHtmlData23x(String data, String labels) {
		Log.e("ROWS", data);
		
		// Takes the text inside each "[…]" row after its first three characters and collects it
		// into a JavaScript array literal; the replaces then tidy the trailing and doubled commas.
		Matcher matcher = Pattern.compile("\\[...(.*?)\\]").matcher(data);
		String coef = "[";
		while (matcher.find()) {
			coef += matcher.group(1) + ",";
		}
		coef += "]";
		coef = coef.replace(",]", "]").replace(",, ", ",");
		
		Log.e("DATA", coef);
		
		// Min and max are computed in the page by JavaScript, not in Java.
		String minVal = "Math.min.apply(null, " + coef + ")";
		String maxVal = "Math.max.apply(null, " + coef + ")";
		
		// Here placeholders become empty labels instead of being removed, so each data point keeps
		// one label slot.
		labels = labels.replace("{EMPTY},", "{v:1, f:''}");
		String daysStr = "[";
		Matcher m = Pattern.compile(", f:(.*?)\\}").matcher(labels);
		while (m.find()) {
			daysStr += m.group(1) + ",";
		}
		daysStr += "]";
		daysStr = daysStr.replace(",]", "]");
		
		Log.e("LABELS", daysStr);
		
		// The y scale starts at the minimum and has five steps, each rounded to four decimals; a
		// min of 61.5 and a max of 61.6 give steps of 0.02.
		String htmlData =
        // linked-in <script> tag to use the current JSAPI
        "<html><head>" +
        "<meta name=\"viewport\" content=\"user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1, width=device-width, height=device-height, target-densitydpi=device-dpi\" />" +
        "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" +
        "<script type=\"text/javascript\" src=\"https://www.google.com/jsapi\"></script>" +
        "<script src=\"file:///android_asset/js/Chart.js\"></script>" +

		// draw a line chart with Chart.js
        "<script type=\"text/javascript\">" + 
        "function drawChart() {" +
        "var context = document.getElementById('curve_chart').getContext('2d');" +
        	"var lineData = {" +
            "labels: " + daysStr + ", " +
            "datasets: [" +
                "{" +
                    "strokeColor: '#eb008b', " +
                    "data: " + coef +
                "}" +
            "]" +
        "};" +
        "var options = {" +
            "bezierCurve: false, " +
            "datasetFill : false, " +
            "pointDot : false, " +
            "scaleOverride: true, " +
            "scaleSteps: 5, " +
            "scaleStepWidth : Math.round((("+ maxVal + " - " + minVal + ")/5) * 10000) / 10000, " +
            "scaleStartValue: " + minVal + " " +
        "};" +
        
        "var skillsChart = new Chart(context).Line(lineData, options);" +
        "}" +

		// run drawChart once the page is loaded
        "window.onload = drawChart;" +
        "</script>" +

		// page body with the chart canvas
        "</head><body>" +
          "<label for=\"curve_chart\">" + getString(R.string.trend_po_nbrm) + "<br />" +
          "<canvas id=\"curve_chart\" style=\"width: 100%; height: 100%;\"></canvas>" +
        "</body></html>";
        
		return htmlData;
	}

	@Override
	public void serviceTastkFinished(int stepId, List<?> result, Object[] flags, boolean returnedFromError, boolean alreadyError, HttpURLConnection conn) {
		super.serviceTastkFinished(stepId, result, flags, returnedFromError, alreadyError, conn);
		
		// flags[0] is the tab passed as args in requestFxRates. Unless that tab is already
		// covered, its start date becomes lastKnownDate, the boundary for the next gap request.
		if (stepId == 2100) {
			// Every request passes a one-element args array holding an Integer tab, so this cast
			// matches what requestFxRates sends.
			int tab = (Integer) flags[0];
			if (selectedTabs.indexOf(tab) == -1) {
				this.lastKnownDate = getLastDate(tab);
			}
			
			// A longer range contains every shorter one, so all tabs up to the loaded one count as
			// loaded.
			for (int i = 0; i <= tab; i++) { // nadogradi gi site tabovi od 0 do trenutniot
				if (selectedTabs.indexOf(i) == -1) {
					selectedTabs.add(i);
				}
			}
			
			// The loaded tab is now in selectedTabs, so this call draws instead of requesting
			// again.
			updateChart();
		}
	}
	
	@Override
	public String serviceTaskModifyResult(int step, Object[] flags, boolean alreadyError, HttpURLConnection conn, String xmlRequestResponse) {
		String result = super.serviceTaskModifyResult(step, flags, alreadyError, conn, xmlRequestResponse);
		
		// These responses carry markup as escaped text, and unescaping &lt; and &gt; lets
		// FxRatesTrendParser read it. A null result becomes an empty string.
		if (step >= 2100 && step <= 2102) {
			try {
				 result = result.replace("&lt;", "<").replace("&gt;", ">");
			} catch (Exception e) {
				result = "";
			}
		}
		
		return result;
	}
}
