/*
 * Shows the spending categories stored in MyApp as a donut chart followed by one list row per
 * category. setupLayout creates the adapter and calls populateListView. That method copies the
 * categories, sorts them by percentage and writes names, percentages and colours into JavaScript
 * literals. It then inserts the HTML page built by getHtmlData as the first row. getHtmlData23x
 * parses those same strings back with regular expressions to build a Chart.js pie from a local
 * asset.
 */
package mk.com.stb.modules.mbanking.transactions.personal_finance;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.TransactionCategoryAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.models.transactions.TransactionCategory;
import mk.com.stb.modules.mbanking.BaseFragment;

public class PersonalFinanceFragment extends BaseFragment
{
	private ListView lvCategories;
	private TransactionCategoryAdapter adapter;
	
	public PersonalFinanceFragment()
	{
		super();
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Releases the categories stored by PersonalFinanceActivity.startActivity once the
		// fragment itself is destroyed, so a rebuilt view can still populate the list.
		MyApp.getInstance().setSelectedTransactionCategories(null);
	}

	@Override
	protected int getViewLayout()
	{
		return com.dalvitix.R.layout.blue_fragment_common_non_refreshable_listview;
	}
	
	@Override
	protected void setupLayout(View view)
	{
		super.setupLayout(view);
		
		Api.sendGoogleAnalyticsScreen("Licni trosoci");
		
		lvCategories = (ListView) view.findViewById(R.id.lvCommon);
		lvCategories.setDividerHeight(0);
		
		adapter = new TransactionCategoryAdapter();
		// The chart row's web view height is half of the second value returned by
		// Api.getScreenSize.
		adapter.webHeight = (Api.getScreenSize(getActivity())[1] / 2);
		
		adapter.setView(lvCategories);
		
		populateListView();
	}
	
	@Override
	protected void setHeader(Toolbar header)
	{
		super.setHeader(header);
		header.setTitle(getString(R.string.personal_expense));
	}
	
	/**
	 * Fill List View with data
	 */
	private void populateListView()
	{
		try
		{
			// Copying into a new list lets the sort run without reordering the stored collection.
			// If no categories are stored, this constructor throws NullPointerException, the outer
			// catch swallows it, and the adapter keeps its previous rows.
			List<TransactionCategory> categories = new ArrayList<TransactionCategory>(MyApp.getInstance().getSelectedTransactionCategories());
			
			// Sorts by descending percentage. For 30 against 50 compare returns 1, so the 50
			// category comes first. Equal percentages return 0 and keep their order, since
			// Collections.sort is stable.
			Collections.sort(categories, new Comparator<TransactionCategory>()
			{
				@Override
			    public int compare(TransactionCategory obj1, TransactionCategory obj2)
			    {
					try
					{
						if (obj1.getPercentage() < obj2.getPercentage())
				            return 1;
				        else if (obj1.getPercentage() > obj2.getPercentage())
				            return -1;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
			        
			        return 0;
			    }
			});
			
			
			String valuesString = "";
			
			String colorsString = "";
			
			for (int i = 0; i < categories.size(); i++)
			{
				// Appends one data row per category in the form "['<name>',<percentage>],", which
				// goes after the header row of the chart data.
				valuesString = valuesString + "['" + categories.get(i).getName() + "',"+ categories.get(i).getPercentage() + "],";
				
				
				// Slice colours are keyed by list index, so they line up with the sorted data
				// rows, e.g. "0: { color: '<colour>'},".
				colorsString = colorsString + i + ": { color: '"+ categories.get(i).getColorString()  +"'},";
			}
			
			// Drops the trailing comma that each string ends with. With no categories both strings
			// are empty, so substring gets -1 and throws, and the outer catch absorbs this before
			// the adapter is cleared.
			valuesString = valuesString.substring(0, valuesString.length() - 1);
			colorsString = colorsString.substring(0, colorsString.length() - 1);
			
			adapter.clear();
			
			String htmlData = getHtmlData(valuesString, colorsString);
			
    		// The chart page is inserted first and the sorted categories follow, so list order
    		// matches slice order; the second argument selects the row type the adapter uses.
    		adapter.insertItem(htmlData, 4);
    		adapter.insertItems(categories, 3);
			
    		adapter.notifyDataSetChanged();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Wraps the data rows and slice colours in a page that loads the Google Charts loader from
	 * Google's servers, so drawing needs network access. The options hide the legend and draw a
	 * pie with a 0.2 hole that fills 90% of the area.
	 */
	private String getHtmlData(String valuesString, String colorsString)
	{
		String htmlData = 

				"<html>" 

						+ "<head>" 

								+ "<meta name=\"viewport\" "

								+ "content=\"user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1, "

								+ "width=device-width, height=device-height, target-densitydpi=device-dpi\" />"

								+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"

								+ "<script type=\"text/javascript\" src=\"https://www.google.com/jsapi\"></script>"

								+ "<script type=\"text/javascript\">"

									+ "google.load(\"visualization\", \"1\", {packages:[\"corechart\"]});"

									+ "google.setOnLoadCallback(drawChart);"

									+ "function drawChart() {"


										+ "var data = google.visualization.arrayToDataTable(["
											+ "['Personal finance type', 'Type'],"
												+ valuesString +

												"]);"

												+ "var options = {"
												+ "chartArea:{width: \"90%\", height: \"90%\"},"
												+ "legend: { position: 'none' },"
												+ "pieHole: 0.2,"
												+ "slices: {"
												+ colorsString +	
												"}"
												
												
												+ "};"

												+ "var chart = new google.visualization.PieChart(document.getElementById('donutchart'));"
												+ "chart.draw(data, options);"
									+ "}"
								+ "</script>" 
						+ "</head>"

						+ "<body>"

								+ "<div id=\"donutchart\" style=\"width: 100%; height: 100%;\"></div>" 

						+ "</body>" 

				+ "</html>";
		return htmlData;
	}
	
	private String getHtmlData23x(String valuesString, String colorsString)
	{
		List<String> colors = new ArrayList<String>();
		List<String> percentages = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		
		
		// Each colour match keeps its surrounding quotes, e.g. "'<colour>'", so it can be placed
		// into the object literal as is.
		Pattern pattern = Pattern.compile("\\{ color: (.*?)\\}");
		Matcher matcher = pattern.matcher(colorsString);
		
		while (matcher.find())
		{
			colors.add(matcher.group(1));
		}
		
		
		// Captures the name without its quotes together with the percentage text; the quotes are
		// restored when the name is stored.
		pattern = Pattern.compile("\\['(.*?)',(.*?)\\]");
		matcher = pattern.matcher(valuesString);
		
		while (matcher.find())
		{
			names.add("'" + matcher.group(1) + "'");
			percentages.add(matcher.group(2));
		}
		
		
		
		String dataString = "[";
		
		// Reads colors at the index of each percentage, which relies on both strings holding the
		// same number of entries, as populateListView builds them.
		for (int i = 0; i < percentages.size(); i++)
		{
			dataString = dataString + "{name: " + names.get(i) + ", value: " + percentages.get(i) + ", color: " + colors.get(i) + "},";
		}
		
		dataString = dataString + "]";
		
		// Removes the comma after the last object; with no entries the result stays "[]".
		dataString = dataString.replace(",]", "]");
		
		
		// The page draws on window load onto a canvas using Chart.js from the app assets, even
		// though it also includes the Google loader script.
		String htmlData = 

				"<html>" 

						+ "<head>" 

								+ "<meta name=\"viewport\" "

								+ "content=\"user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1, "

								+ "width=device-width, height=device-height, target-densitydpi=device-dpi\" />"

								+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"

								+ "<script type=\"text/javascript\" src=\"https://www.google.com/jsapi\"></script>"
								
								+ "<script src=\"file:///android_asset/js/Chart.js\"></script>"

								+ "<script type=\"text/javascript\">"

									+ "function drawChart() {"


										+ "var context = document.getElementById('donutchart').getContext('2d');"
										
										+ "var pieData = " + dataString + ";"
										
										+ "var skillsChart = new Chart(context).Pie(pieData);"

									+ "}"
									+ "window.onload = drawChart;"
								+ "</script>" 
						+ "</head>"

						+ "<body>"

								+ "<canvas id=\"donutchart\" style=\"width: 100%; height: 100%;\"></canvas>" 

						+ "</body>" 

				+ "</html>";
		return htmlData;
	}
	
}
