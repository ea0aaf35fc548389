/*
 * Feeds a ListView with transfer-history rows, each a Map of strings whose keys match those
 * TransferDbHelper's history queries produce. getView fills a new or recycled row: a transferMode
 * of "0" gets the From layout with the sender portrait, and anything else gets the send-to layout
 * with the recipient portrait. It then sets the file name, size, time and a thumbnail. Images come
 * from the shared ImageLoader, and each image view is tagged with the path it wants, so the load
 * callbacks set a late bitmap only on a row still showing that path.
 */
package org.telvivo.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;

import org.telvivo.BiuApplication;
import org.telvivo.R;
import org.telvivo.filehandler.ImageLoader;
import org.telvivo.util.AppUtils;
import org.telvivo.util.StoragePaths;

public final class TransHistoryAdapter extends BaseAdapter {
    Context context;
    ArrayList items;
    /**
     * Formats the record time, parsed as epoch milliseconds, to month, day, hour and minute only,
     * with no year.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");
    
    public TransHistoryAdapter(Context context) {
        this.context = context;
    }
    
    /**
     * Stores the list itself, not a copy; callers must call notifyDataSetChanged afterwards for
     * the list to redraw.
     */
    public final void setItems(ArrayList items){
        this.items = items;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the list view asks for no rows before setItems runs.
        return items==null ? 0:items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are just positions, so they shift whenever the list contents change.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder cache = null;
        // A null convertView means a fresh row, so its views are inflated and cached in a
        // HistoryViewHolder tag. Otherwise the cached holder is reused, and its views still show
        // the previous item until they are overwritten below.
        if (convertView == null) {
            cache = new HistoryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_transhistory_item, null);
            cache.nameText = (TextView)convertView.findViewById(R.id.nameText);
            cache.sizeText = (TextView)convertView.findViewById(R.id.sizeText);
            cache.timeText = (TextView)convertView.findViewById(R.id.timeText);
            cache.fileImage = (ImageView)convertView.findViewById(R.id.imageView1);
            cache.fileLayout = (LinearLayout)convertView.findViewById(R.id.fileLayout);
            cache.sendToLayout = (LinearLayout)convertView.findViewById(R.id.sendToLayout);
            cache.toPortrait = (ImageView)convertView.findViewById(R.id.to_portrait);
            cache.toName = (TextView)convertView.findViewById(R.id.to_name);
            cache.fromLayout = (LinearLayout)convertView.findViewById(R.id.fromLayout);
            cache.fromPortrait = (ImageView)convertView.findViewById(R.id.from_portrait);
            cache.fromName = (TextView)convertView.findViewById(R.id.from_name);
            convertView.setTag(cache);
        } else {
            cache = (HistoryViewHolder) convertView.getTag();
        }
        Map item = (Map)getItem(position);
        // Only the string "0" selects the From layout; items with any other value, or no
        // transferMode key at all, get the send-to layout.
        if("0".equals(item.get("transferMode"))){
            // Side padding scales with density, e.g. 60 × 2.0 = 120 pixels, while the top 10 stays
            // in raw pixels.
            cache.fileLayout.setPadding((int)(60*BiuApplication.screenDensity), 10, (int)(60*BiuApplication.screenDensity), 0);
            cache.sendToLayout.setVisibility(View.GONE);
            cache.fromLayout.setVisibility(View.VISIBLE);
            cache.fromName.setText("From:"+(String)item.get("p_name"));
            // An empty, "null" or "Default.png" portrait file name falls back to the bundled
            // default portrait; "null" is the text TransferDbHelper.saveUser stores for a null
            // file name.
            if(!"".equals(item.get("p_fileName")) && !"null".equals(item.get("p_fileName")) && !"Default.png".equals(item.get("p_fileName"))){
                String portraitPath =StoragePaths.portraitDir+"/"+(String)item.get("p_fileName");
                // The tag must be set before loadBitmap so that the callback's findViewWithTag can
                // find this view when the load finishes later.
                cache.fromPortrait.setTag(portraitPath);
                Bitmap pBitmap = ImageLoader.getInstance(context).loadBitmap(1, portraitPath, new Point(80, 80), new FromPortraitCallback(this, parent));
                // A non-null result is shown right away; otherwise the view is emptied, not left
                // with a recycled row's portrait, for the callback to fill.
                if(pBitmap != null){
                    cache.fromPortrait.setImageBitmap(AppUtils.toCircleBitmap(pBitmap, pBitmap.getWidth()/2));
                }else{
                    cache.fromPortrait.setImageDrawable(null);
                }
            }else{
                // No tag, so a late load for the item this row showed before cannot find it.
                cache.fromPortrait.setTag(null);
                Bitmap pBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_portrait);
                cache.fromPortrait.setImageBitmap(AppUtils.toCircleBitmap(pBitmap, pBitmap.getWidth()/2));
            }
        }else{
            // In this layout the left and top padding scale with density, while the right and
            // bottom padding stay 20 raw pixels.
            cache.fileLayout.setPadding((int)(60*BiuApplication.screenDensity), (int)(20*BiuApplication.screenDensity), 20, 20);
            cache.sendToLayout.setVisibility(View.VISIBLE);
            cache.fromLayout.setVisibility(View.GONE);
            cache.toName.setText((String)item.get("p_name"));
            System.out.println("p_fileName="+(String)item.get("p_fileName"));
            if(!"".equals(item.get("p_fileName")) && !"null".equals(item.get("p_fileName")) && !"Default.png".equals(item.get("p_fileName"))){
                String portraitPath =StoragePaths.portraitDir+"/"+(String)item.get("p_fileName");
                cache.toPortrait.setTag(portraitPath);
                Bitmap pBitmap = ImageLoader.getInstance(context).loadBitmap(1, portraitPath, new Point(80, 80), new ToPortraitCallback(this, parent));
                if(pBitmap != null){
                    cache.toPortrait.setImageBitmap(AppUtils.toCircleBitmap(pBitmap, pBitmap.getWidth()/2));
                }else{
                    cache.toPortrait.setImageDrawable(null);
                }
            }else{
                cache.toPortrait.setTag(null);
                Bitmap pBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_portrait);
                cache.toPortrait.setImageBitmap(AppUtils.toCircleBitmap(pBitmap, pBitmap.getWidth()/2));
            }
        }
        cache.nameText.setText((String)item.get("fileName"));
        // fileSize and time must be decimal strings; a non-numeric or missing value throws
        // NumberFormatException here and getView fails.
        cache.sizeText.setText(AppUtils.formatFileSize(Long.parseLong((String)item.get("fileSize"))));
        cache.timeText.setText(timeFormat.format(Long.parseLong((String)item.get("time"))));
        // file type codes: 1 image, 2 video, 4 apk, 5 audio, -1 other
        int type = -1;
        String mime = (String)item.get("mime");
        System.out.println("mime="+mime);
        // mime must not be null. Matching is by prefix, so "image/png" gives 1 and "text/plain"
        // stays -1.
        if(mime.startsWith("image")){
            type = 1;
        }else if(mime.startsWith("video")){
            type = 2;
        }else if(mime.startsWith("application/vnd.android.package-archive")){
            type = 4;
        }else if(mime.startsWith("audio")){
            type = 5;
        }
        String filePath = (String)item.get("filePath");
        // The view is tagged with its own path so FileThumbCallback touches it only while it still
        // shows this file.
        cache.fileImage.setTag(filePath);
        // Thumbnails are requested at 100 by 100 with the type code computed above, while
        // portraits use type 1 at 80 by 80.
        Bitmap fileBitmap = ImageLoader.getInstance(context).loadBitmap(type, filePath, new Point(100, 100), new FileThumbCallback(this, parent));
        if(fileBitmap != null ){
            cache.fileImage.setImageBitmap(fileBitmap);
        }else{
            // When no thumbnail comes back at once, a placeholder for the file type fills the view
            // until a callback replaces it.
            switch(type){
            case 1:
                cache.fileImage.setImageResource(R.drawable.inbox_default_image);
                break;
            case 4:
                cache.fileImage.setImageResource(R.drawable.inbox_default_apk);
                break;
            case 5:
                cache.fileImage.setImageResource(R.drawable.inbox_default_audio);
                break;
            case 2:
                cache.fileImage.setImageResource(R.drawable.inbox_default_video);
                break;
            default :
                cache.fileImage.setImageResource(R.drawable.inbox_default_other);
                break;
            }
        }
        return convertView;
    }

}
