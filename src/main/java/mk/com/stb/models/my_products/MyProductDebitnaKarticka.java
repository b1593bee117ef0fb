/*
 * Extends the card product with the cardholder shown as the signed-in user's full name, type code
 * "1", and action rows that are appended to details after the parent's finalize has run. getStatus
 * must be non-null, since it is compared with equals.
 */
package mk.com.stb.models.my_products;

import java.util.Objects;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.models.FeaturesData;
import mk.com.stb.models.Info;

public class MyProductDebitnaKarticka extends MyProductKarticka {

    @Override
    public Info getNositel() {
        return new Info(MyApp.getInstance().getString(R.string.nositel_na_karticka), MyApp.getInstance().getUserInfo().getFullName());
    }

    @Override
    public String getType() {
        return "1";
    }

    @Override
    public void finalize() {
        super.finalize();
        String blokiraj = MyApp.getInstance().getString(R.string.blokiraj);
        // Any status other than "00" gets the unblock label, but only "09" also shows the row;
        // status "05", for example, gets neither.
        if (!getStatus().equals("00")) {
            blokiraj = MyApp.getInstance().getString(R.string.deblokiraj);
        }

        // 6: block/unblock action row
        if (getStatus().equals("00") || getStatus().equals("09"))
            details.add(new Info("", blokiraj, 6));

        // 7: limit settings row
        details.add(new Info("", MyApp.getInstance().getString(R.string.limit_settings), 7));

        // 8: Google Pay row
        FeaturesData fd = MyApp.getInstance().getFeaturesData();
        if (fd != null && fd.isGooglePayEnabled() && getStatus().equals("00") && !Objects.equals(getCardProductType(), "SBOK"))
            details.add(new Info("", "Google Pay", 8));

    }


}
