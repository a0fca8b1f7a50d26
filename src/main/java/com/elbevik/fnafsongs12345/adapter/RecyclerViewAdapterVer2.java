package com.elbevik.fnafsongs12345.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.fnafsongs12345.R;
import com.elbevik.fnafsongs12345.entity.ContentEntity;
import com.elbevik.fnafsongs12345.util.Constant;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.List;

/**
 * Same adapter as Ver1, except ads are used only once the list grows past MAX_ITEM_SHOW_LISTNATIVE
 * items.
 */
public class RecyclerViewAdapterVer2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    private final Context mContext;
    private final List<Object> mRecyclerViewItems;
    private View.OnClickListener clickListener;

    public RecyclerViewAdapterVer2(Context context, List<Object> menuItems,View.OnClickListener onclick) {
        mContext = context;
        mRecyclerViewItems = menuItems;

        clickListener = onclick;

    }

    // MenuItemViewHolder and NativeExpressAdViewHolder both inherit directly from
    // the RecyclerView.ViewHolder class
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        private  TextView nameContent;
        private  TextView categoryContent;
        private ImageView iconContent;

        MenuItemViewHolder(View view) {
            super(view);
            iconContent = (ImageView) view.findViewById(R.id.ivIconContent);
            nameContent = (TextView) view.findViewById(R.id.tvContenName);
            categoryContent = (TextView) view.findViewById(R.id.tvContenName_category);
        }
    }

    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {
        NativeExpressAdViewHolder(View view) {
            super(view);
        }
    }

    // In any getView, check if the item view type is NATIVE_EXPRESS_AD_VIEW_TYPE, in which
    // case the ad should be placed in a NativeExpressAdViewHolder. Otherwise, a MenuItemViewHolder
    // should be used.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Banner mode builds only menu rows, whatever the item count.
        if (Constant.INSTANCE.getADS_TYPE() == Constant.INSTANCE.getADS_BANNER()){
            View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.menu_item_container, parent,false);
            // Set the view to the ViewHolder
            menuItemLayoutView.setOnClickListener(clickListener);
            viewHolder = new MenuItemViewHolder(menuItemLayoutView);

        }else
        {
            // Above the threshold the passed viewType decides, as in onBindViewHolder; at or below
            // it every holder is a menu row.
            int viewtype = (mRecyclerViewItems.size() > Constant.INSTANCE.getMAX_ITEM_SHOW_LISTNATIVE()) ? viewType : MENU_ITEM_VIEW_TYPE;

            switch (viewtype) {
                // Unknown values also fall through to the ad container.
                case NATIVE_EXPRESS_AD_VIEW_TYPE:
                default:
                    View nativeExpressLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.native_express_ad_container, parent, false);
                    viewHolder = new NativeExpressAdViewHolder(nativeExpressLayoutView);
                    break;


                case MENU_ITEM_VIEW_TYPE:
                    View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.menu_item_container, parent, false);
                    // Set the view to the ViewHolder
                    menuItemLayoutView.setOnClickListener(clickListener);
                    viewHolder = new MenuItemViewHolder(menuItemLayoutView);
                    break;

            }
        }

        return viewHolder;
    }

    // Binds the menu item or the ad at the given position to the holder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (Constant.INSTANCE.getADS_TYPE() == Constant.INSTANCE.getADS_BANNER()){
            MenuItemViewHolder myholder = (MenuItemViewHolder) holder;

            // Get the menu item dictionary from the MenuItems list
            ContentEntity menuItem = (ContentEntity) mRecyclerViewItems.get(position);

            // Bind the data to the ViewHolder
            myholder.nameContent.setText(menuItem.getName().toString());
            myholder.categoryContent.setText(menuItem.getCategory().toString());
            myholder.iconContent.setImageResource(menuItem.getResIcon());

        }else{
            // At or below the threshold every position binds as a menu item, so the list must then
            // contain only ContentEntity objects.
            int viewType = (mRecyclerViewItems.size() > Constant.INSTANCE.getMAX_ITEM_SHOW_LISTNATIVE()) ? getItemViewType(position) : MENU_ITEM_VIEW_TYPE;
            switch (viewType) {
                case NATIVE_EXPRESS_AD_VIEW_TYPE:
                    // The NativeExpressAdViewHolder recycled by the RecyclerView may be a different
                    // instance than the one used previously for this position. Clear the
                    // NativeExpressAdViewHolder of any subviews in case it has a different
                    // AdView associated with it, and make sure the AdView for this position doesn't
                    // already have a parent of a different recycled NativeExpressAdViewHolder.
                    NativeExpressAdViewHolder nativeExpressHolder =
                            (NativeExpressAdViewHolder) holder;
                    NativeExpressAdView adView = (NativeExpressAdView) mRecyclerViewItems.get(position);
                    ViewGroup adCardView = (ViewGroup) nativeExpressHolder.itemView;
                    // A recycled ad holder may still contain the AdView of another position.
                    if (adCardView.getChildCount() > 0) {
                        adCardView.removeAllViews();
                    }
                    // A View can have only one parent, so detach it before adding it here.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }

                    // Add the Native Express ad to the native express ad view.
                    adCardView.addView(adView);
                    break;

                case MENU_ITEM_VIEW_TYPE:
                default:
                    MenuItemViewHolder myholder = (MenuItemViewHolder) holder;

                    // Get the menu item dictionary from the MenuItems list
                    ContentEntity menuItem = (ContentEntity) mRecyclerViewItems.get(position);

                    // Bind the data to the ViewHolder
                    myholder.nameContent.setText(menuItem.getName().toString());
                    myholder.categoryContent.setText(menuItem.getCategory().toString());
                    myholder.iconContent.setImageResource(menuItem.getResIcon());
            }
        }

    }

    // Ads are shown according to Constant.ITEMS_PER_AD. For examaple, if this value is 5,
    // it means that the 1st, 6th, 11th, 16th,... etc item on the RecyclerView will be an ad
    @Override
    public int getItemViewType(int position) {
        // Position is the index in the RecyclerView
        return position % Constant.INSTANCE.getITEMS_PER_AD() == 0
                ? NATIVE_EXPRESS_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }

    // Number of items in the list
    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

}
