package mk.com.stb.modules.mbanking.personalize;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.Observable;

import mk.com.stb.R;
import mk.com.stb.api.Constants;
import mk.com.stb.modules.mbanking.BaseFragment;

/**
 * Card design with a picture of the user's own. The gallery is opened through the activity, which
 * decodes the chosen picture and hands it back with event ACTION_CODE_PICTURE_SELECTED.
 */
public class PersonalizeCardFragment extends BaseFragment implements Constants {

    /**
     * PersonalizeCardActivity.onActivityResult only handles this request code.
     */
    private static final int REQUEST_CODE_PICK_PICTURE = 54321;

    private ImageView imgCard;
    private Button btnChoosePicture;

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_personalize_card;
    }

    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);
        imgCard = (ImageView) view.findViewById(R.id.imgCard);
        btnChoosePicture = (Button) view.findViewById(R.id.btnChoosePicture);
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();
        btnChoosePicture.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // Started from the activity, so the result reaches it with the request code unchanged.
            requireActivity().startActivityForResult(intent, REQUEST_CODE_PICK_PICTURE);
        });
    }

    @Override
    public boolean isObserver() {
        return true;
    }

    @Override
    public void onUpdate(Object[] values, int messageCode, String targetId, Observable observable, Object arg) {
        super.onUpdate(values, messageCode, targetId, observable, arg);
        if (messageCode == ACTION_CODE_PICTURE_SELECTED) {
            imgCard.setImageBitmap((Bitmap) values[2]);
        }
    }
}
