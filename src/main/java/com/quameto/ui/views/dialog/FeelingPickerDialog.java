/*
 * Shows a dialog with a three-column grid of feeling images. The items are read from a JSON raw
 * resource, and each item's ficon names an image in assets. The adapter loads the list into the
 * outer feelings field when onCreate creates it, and each bind decodes that item's bitmap from
 * assets. Tapping an image casts the constructor's Context to FeelingSelectedListener, passes it
 * the item, and dismisses the dialog. The context must therefore implement that interface. The
 * close button also dismisses.
 */
package com.quameto.ui.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.frame.lib.common.ui.AppVersionHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quameto.common.FileUtils;
import com.quameto.zgz.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

public class FeelingPickerDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private RecyclerView recyclerView;
    private List<FeelingItem> feelings;

    public FeelingPickerDialog(Context activity) {
        super(activity, R.style.dialog_choice_face);
        context = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_choice_feeling);
        recyclerView = (RecyclerView) findViewById(R.id.feeling_grid);
        findViewById(R.id.btn_close).setOnClickListener(this);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new FeelingAdapter());
    }

    @Override
    public void onClick(View v) {
        // Only btn_close is registered with this listener, so any click here closes the dialog.
        dismiss();
    }

    private List<FeelingItem> loadFeelings() {
        String s = FileUtils.readStream(context, context.getResources().openRawResource(R.raw.xueche_feeling_faces));
        // Gson maps each JSON object onto FeelingItem by field name, so the keys must be fcontent,
        // ficon and ftitle.
        List<FeelingItem> list = new Gson().fromJson(s, new TypeToken<List<FeelingItem>>() {
        }.getType());
        return list;
    }

    private Bitmap openAssetBitmap(Context context, String filePath) {
        AssetManager asset = context.getAssets();
        InputStream is = null;
        // If the asset cannot be opened, is stays null and decodeStream returns null, so the image
        // view is left without a bitmap.
        try {
            is = asset.open(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        // The stream is closed only after decoding has finished reading it.
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public interface FeelingSelectedListener {
        void onFeelingSelected(FeelingItem item);
    }

    private final class FeelingAdapter extends RecyclerView.Adapter<FeelingAdapter.FeelingViewHolder> {
        public FeelingAdapter() {
            // The list is reloaded each time an adapter is built, which happens once per onCreate.
            feelings = loadFeelings();
        }

        @Override
        public FeelingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with no parent drops the root's XML layout size, which is why
            // onBindViewHolder sets explicit params.
            View itemView = View.inflate(context, R.layout.layout_group_feeling_item, null);
            return new FeelingViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FeelingViewHolder holder, int position) {
            // Each cell fills the column width and is 105 dp tall. For example, that is 210 px at
            // density 2.
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            param.height = AppVersionHelper.dp2px(context, 105);
            holder.imageView.setLayoutParams(param);
            // A new bitmap is decoded from assets on every bind; nothing here caches it.
            holder.imageView.setImageBitmap(openAssetBitmap(context, feelings.get(position).ficon));
        }

        @Override
        public int getItemCount() {
            return feelings.size();
        }

        final class FeelingViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;

            public FeelingViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView;
                // The position is read when the click happens, so it matches the item currently
                // bound to this holder.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((FeelingPickerDialog.FeelingSelectedListener)context).onFeelingSelected(feelings.get(getPosition()));
                        FeelingPickerDialog.this.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Only ficon is read in this dialog; the whole item is handed to the listener.
     */
    public final class FeelingItem implements Serializable {
        public String fcontent;
        public String ficon;
        public String ftitle;
    }
}
