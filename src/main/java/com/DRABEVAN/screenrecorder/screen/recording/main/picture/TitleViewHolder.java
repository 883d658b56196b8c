/*
 * Header row of the picture list. It shows the count for the current filter, opens a
 * ListPopupWindow of filters anchored to its divider, and builds the localized count text used
 * both here and by each popup row. The popup and its adapter are created on the first showPopup
 * call and reused afterwards. The divider is hidden by default and made visible while the popup is
 * open.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.util.ScreenUtils;

class TitleViewHolder extends ViewHolder {

    final PictureAdapter adapter;

    View selectDirView;
    TextView selectDirNameView;
    View dividerView;  // 指示itemView末尾分界线的位置

    /**
     * Both stay null until the first showPopup call.
     */
    TitleListAdapter titleAdapter;
    ListPopupWindow popupWindow;

    TitleViewHolder(PictureAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        selectDirView = itemView.findViewById(R.id.durec_list_select_dir);
        selectDirNameView = (TextView) itemView.findViewById(R.id.durec_list_select_dir_name);
        dividerView = itemView.findViewById(R.id.durec_list_divider);

        dividerView.setAlpha(0);  // 默认隐藏分割线
        selectDirView.setOnClickListener(new SelectDirClickListener(this, adapter));
    }

    void refreshTitle() {
        // If no filter matches currentFilter, the header shows a count of 0.
        int count = 0;
        for (PictureFilter filterItem : adapter.fragment.filterItems) {
            if (filterItem.filterType == adapter.fragment.currentFilter) {
                count = filterItem.count;
                break;
            }
        }
        selectDirNameView.setText(buildCountText(adapter.fragment.currentFilter, count));
    }

    /**
     * 构造列表头部数量TextView显示
     */
    String buildCountText(ListType type, int count) {
        String text = "";
        String countString = ScreenUtils.formatCount(count);
        // ALL and ORIGIN pick singular or plural strings: a count of 0 or 1 uses the singular
        // form, 2 or more the plural. EDIT always uses one string.
        if (type == ListType.ALL) {
            text = count <= 1 ?
                    adapter.fragment.getString(R.string.durec_picture_list_count, new Object[]{countString}):
                    adapter.fragment.getString(R.string.durec_picture_list_counts, new Object[]{countString});
        } else if (type == ListType.ORIGIN) {
            text = count <= 1 ?
                    adapter.fragment.getString(R.string.durec_picture_list_origin_count, new Object[]{countString}):
                    adapter.fragment.getString(R.string.durec_picture_list_origin_counts, new Object[]{countString});
        } else if (type == ListType.EDIT) {
            text = adapter.fragment.getString(R.string.durec_picture_list_edit_counts, new Object[]{countString});
        }
        return text;
    }

    final void showPopup() {
        if (popupWindow == null) {
            titleAdapter = new TitleListAdapter(this);

            popupWindow = new ListPopupWindow(adapter.fragment.getContext());
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // Anchoring to the divider places the dropdown just below the header.
            popupWindow.setAnchorView(dividerView);
            popupWindow.setAdapter(titleAdapter);
            popupWindow.setModal(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setDropDownGravity(Gravity.BOTTOM);  // 当前使用Gravity控制弹窗靠近底部显示
            popupWindow.setOnItemClickListener(new PopupItemClickListener(this));
            popupWindow.setOnDismissListener(new PopupDismissListener(this));
        } else {
            titleAdapter.notifyDataSetChanged();
        }
    }

}
