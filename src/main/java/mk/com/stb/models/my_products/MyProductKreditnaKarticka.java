/*
 * Credit card variant that adds the holder's full name as a detail row and reports the credit type
 * code. After the shared card rows, it appends the approved limit, used limit and interest rate
 * rows, followed by action rows that depend on the card's status.
 */
package mk.com.stb.models.my_products;

import java.util.Objects;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.models.FeaturesData;
import mk.com.stb.models.Info;

public class MyProductKreditnaKarticka extends MyProductKarticka {

    @Override
    public Info getNositel() {
        return new Info(
                MyApp.getInstance().getString(R.string.nositel_na_karticka),
                MyApp.getInstance().getUserInfo().getFullName());
    }

    @Override
    public String getProductName() {
        return MyApp.getInstance().getString(R.string.kreditni_karticki);
    }

    @Override
    public String getType() {
        return CARD_TYPE_CREDIT;
    }

    @Override
    public void finalize() {
        super.finalize();
        details.add(new Info(
                MyApp.getInstance().getString(R.string.odobren_krediten_limit),
                Api.getFormattedMoneyAmount(getOdobrenKreditenLimit(), getValuta(), true)));
        details.add(new Info(
                MyApp.getInstance().getString(R.string.iskoristen_krediten_limit),
                Api.getFormattedMoneyAmount(getIskoristenKreditenLimit(), getValuta(), true)));
        details.add(new Info(
                MyApp.getInstance().getString(R.string.godisna_kamatna_stapka), getGodisnaKamatnaStapka()));
        // The action label is the blokiraj string only for status "00"; any other status gets
        // deblokiraj. The row itself is added only for "00" or "09", so cards with other statuses
        // show no block row.
        String blokiraj = MyApp.getInstance().getString(R.string.blokiraj);
        if (!getStatus().equals("00"))
            blokiraj = MyApp.getInstance().getString(R.string.deblokiraj);
        if (getStatus().equals("00") || getStatus().equals("09"))
            details.add(new Info("", blokiraj, 6));

        details.add(new Info("", MyApp.getInstance().getString(R.string.limit_settings), 7));

        // The Google Pay row needs feature data that is present with Google Pay enabled, status
        // "00", and a product type other than "SBOK". Objects.equals lets a null product type
        // through.
        FeaturesData featuresData = MyApp.getInstance().getFeaturesData();
        if (featuresData != null && featuresData.isGooglePayEnabled()) {
            if (getStatus().equals("00") && !Objects.equals(getCardProductType(), "SBOK")) {
                details.add(new Info("", "Google Pay", 8));
            }
        }
    }
}
