/*
 * Builds the detail rows for a card with type code "3" and a fixed product-name label. finalize
 * runs the parent's finalize, throws away whatever details it added, then lists seven labelled
 * card fields followed by the action rows.
 */
package mk.com.stb.models.my_products;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.models.Info;

public class MyProductDopolnitelnaKarticka extends MyProductKarticka {

    @Override
    public void finalize() {
        super.finalize();

        // Clearing after super.finalize means only the rows below appear, in this order, whatever
        // the parent put in details.
        details.clear();

        details.add(new Info(MyApp.getInstance().getString(R.string.vid_na_kreditna_karticka), getProductDescription()));
        details.add(new Info(MyApp.getInstance().getString(R.string.smetka), getSmetka()));
        details.add(new Info(MyApp.getInstance().getString(R.string.number_card), getPan()));
        details.add(new Info(MyApp.getInstance().getString(R.string.vaznost_na_karticka), getVaznostNaKarticka()));
        details.add(new Info(MyApp.getInstance().getString(R.string.status), getStatusNaKarticka(getStatus())));
        details.add(new Info(MyApp.getInstance().getString(R.string.ime), getIme()));
        details.add(new Info(MyApp.getInstance().getString(R.string.prezime), getPrezime()));

        String blokiraj = MyApp.getInstance().getString(R.string.blokiraj);
        // getStatus must be non-null; any status but "00" gets the unblock label, which is shown
        // only for "09".
        if (!getStatus().equals("00")) {
            blokiraj = MyApp.getInstance().getString(R.string.deblokiraj);
        }

        // 6: block/unblock action row, 7: limit settings row
        if (getStatus().equals("00") || getStatus().equals("09"))
            details.add(new Info("", blokiraj, 6));
        details.add(new Info("", MyApp.getInstance().getString(R.string.limit_settings), 7));

    }


    @Override
    public String getType() {
        return "3";
    }

    @Override
    public String getProductName() {
        return MyApp.getInstance().getString(R.string.dopolnitelni_karticki);
    }

}
