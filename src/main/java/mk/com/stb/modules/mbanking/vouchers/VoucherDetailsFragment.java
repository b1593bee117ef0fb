/*
 * Shows one voucher's details: its amount, its date, a Code 128 barcode drawn from its barcode
 * string, and its id as the toolbar title. The voucher arrives as the first navigation parameter,
 * which the voucher list passes when a row is tapped. setupLayout finds the views, then
 * firstTimeNavigatedTo reads the voucher and fills them. setHeader needs the voucher to be set
 * already.
 */
package mk.com.stb.modules.mbanking.vouchers;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import mk.com.stb.R;
import mk.com.stb.models.BarcodeGenerator.Code128;
import mk.com.stb.models.vouchers.VisaVeroVoucher;
import mk.com.stb.modules.mbanking.BaseFragment;

public class VoucherDetailsFragment extends BaseFragment
{
    private ImageView ivBarcode;
    private TextView lblAmount;
    private TextView lblDate;
    private VisaVeroVoucher voucher;

    @Override
    protected void setupLayout(View view)
    {
        super.setupLayout(view);

        ivBarcode = (ImageView) view.findViewById(R.id.code128_barcode);
        lblDate = (TextView) view.findViewById(R.id.lblDate);
        lblAmount = (TextView) view.findViewById(R.id.lblAmount);
    }

    @Override
    protected void setupEvents()
    {
        super.setupEvents();
    }

    @Override
    protected int getViewLayout()
    {
        return R.layout.fragment_voucher_details;
    }

    @Override
    protected void firstTimeNavigatedTo()
    {
        super.firstTimeNavigatedTo();

        // The cast assumes params[0] is a voucher; the list fragment's click handler passes
        // exactly one.
        voucher = (VisaVeroVoucher) params[0];

        lblAmount.setText(voucher.getAmount());
        lblDate.setText(voucher.getDate());

        String barCode = voucher.getBarCode();

        Code128 code = new Code128(getActivity());
        code.setData(barCode);
        // The barcode is drawn at a fixed 850 by 300 pixel size, whatever the size of the image
        // view.
        final Bitmap bitmap = code.getBitmap(850, 300);

        ivBarcode.setImageBitmap(bitmap);
    }

    @Override
    protected void setHeader(Toolbar toolbar)
    {
        super.setHeader(toolbar);
        toolbar.setTitle(voucher.getId());
    }
}
