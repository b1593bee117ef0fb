/*
 * Serves as the base for transaction list items. Subclasses override the four item hooks and
 * finalize, while this class lazily derives and caches the day, month name and year from
 * getItemDate. It also holds a category that defaults to "-1" and the details list that finalize
 * implementations fill.
 */
package mk.com.stb.models.transactions;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Constants;
import mk.com.stb.models.Info;

public class TransactionMasterModel implements Constants {

    private String day;
    private String month;
    private String year;
    private String category = "-1";
    protected List<Info> details = new ArrayList<>();

    public String getItemDate()   {
        return "";
    }
    public String getItemDescription()   {
        return "";
    }
    public String getItemAmount()   {
        return "";
    }
    public String getItemCurrency()   {
        return "";
    }

    public boolean hasAction()   {
        return false;
    }
    // Item date is expected as "dd.MM.yyyy[ ...]"
    private String getDatePart(int pos)   {
        return getItemDate().split(" ")[0].split("\\.")[pos];
    }
    public String getDay() {
        // The derived value is cached even when empty, so later changes to the item date are
        // ignored until setDay(null) clears it.
        if (day != null)  {
            return day;
        }
        String str = "";
        try {
            str = getDatePart(0);
        } catch (Exception ignored) {
        }

        return day = str;
    }
    public void setDay(String day) {
        this.day = day;
    }
    public String getMonth() {
        if (month != null)  {
            return month;
        }
        int mon = 0;
        try {
            String str = getDatePart(1);
            // The month text is 1-based, so "03" gives index 2 of R.array.meseci. "00" yields -1,
            // and non-numeric text fails to parse; both throw, and the catch caches an empty
            // month.
            mon = Integer.parseInt(str) - 1;
            month = (MyApp.getInstance().getResources().getStringArray(R.array.meseci))[mon].toLowerCase();
        } catch (Exception ignored) {
            month = "";
        }
        return month;
    }
    public void setMonth(String month) {
        this.month = month;
    }
    public String getYear() {
        if (year != null)  {
            return year;
        }
        String str = "";
        try {
            str = getDatePart(2);
        } catch (Exception ignored) {
        }
        return year = str;
    }
    public void setYear(String year) {
        this.year = year;
    }
    public String getCategory() {
        return category;
    }
    public void setCategory(String category) {
        this.category = category;
    }
    public List<Info> getDetails() {
        return details;
    }

    @Override
    public void finalize()   {
    }
}
