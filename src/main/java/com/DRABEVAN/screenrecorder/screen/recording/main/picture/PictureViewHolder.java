/*
 * Grid cell for one picture. It sizes its image view from the fragment's itemWidth and itemHeight,
 * loads the thumbnail with Glide, and shows the item's 1-based position in the fragment's
 * selectedItems. Selection is held both in PictureItem.selected and in fragment.selectedItems.
 * addSelection and removeSelection keep the two in step, and the tick and image click listeners
 * wired in the constructor drive them.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.bumptech.glide.signature.StringSignature;
import com.bumptech.glide.Glide;

class PictureViewHolder extends ViewHolder {

    final PictureAdapter adapter;

    ImageView imageView;
    TextView orderView;
    View tickView;

    PictureViewHolder(PictureAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        imageView = (ImageView) itemView.findViewById(R.id.durec_picture_list_image);

        // The size is applied once, here, so every cell takes the fragment's item size as it stood
        // when the cell was created.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = adapter.fragment.itemWidth;
        layoutParams.height = adapter.fragment.itemHeight;
        imageView.setLayoutParams(layoutParams);

        orderView = (TextView) itemView.findViewById(R.id.durec_picture_list_order);
        tickView = itemView.findViewById(R.id.durec_picture_list_tick);

        tickView.setOnClickListener(new TickClickListener(this, adapter));
        imageView.setOnClickListener(new ImageClickListener(this, adapter));
    }

    void bind(PictureItem item) {

        // Glide loads only while the fragment is attached, because getActivity has no host
        // otherwise.
        if (adapter.fragment.isAdded()) {
            Glide.with(adapter.fragment.getActivity())
                    .load(item.getPath())
                    .signature(new StringSignature(String.valueOf(item.getDateAdded())))  // date added as cache signature
                    .centerCrop()
                    .placeholder(R.drawable.__picker_ic_photo_black_48dp)
                    .error(R.drawable.__picker_ic_photo_black_48dp)
                    .into(imageView);
        }

        if (item.selected) {
            orderView.setSelected(true);
            // indexOf relies on PictureItem equality. An item at index 2 of selectedItems shows
            // "3", and an item with selected set but not found in the list shows "0".
            int index = adapter.fragment.selectedItems.indexOf(item);
            String orderText = String.valueOf(index + 1);
            orderView.setText(orderText);
        } else {
            orderView.setSelected(false);
            orderView.setText("");
        }
    }

     /**
      * The item goes to the end of selectedItems, so its order number becomes the new selection
      * count.
      */
     void addSelection(PictureItem item) {
         item.selected = true;
         adapter.fragment.selectedItems.add(item);
     }

    final void removeSelection(PictureItem item) {
        item.selected = false;
        PictureItem sameItem = null;
        // The match is by getId, not by instance, so another PictureItem object with the same id
        // is removed; only the first match is removed.
        for (PictureItem selectedItem : adapter.fragment.selectedItems) {
            if (selectedItem.getId() == item.getId()) {
                sameItem = selectedItem;
                break;
            }
        }
        // An item not found in the list leaves selectedItems unchanged, but the item is still
        // marked unselected.
        if (sameItem != null) {
            adapter.fragment.selectedItems.remove(sameItem);
        }
    }

}
