/*
 * Shows the stored promoted apps as tappable cells in the start screen's grid, each with a name
 * and a logo. RecyclerView calls onCreateViewHolder and onBindViewHolder, which delegate to
 * createHolder and bindHolder. The cast in onBindViewHolder holds because createHolder only ever
 * builds AppViewHolder. A tap opens the app's link through an ACTION_VIEW intent when a network is
 * up, and shows a toast otherwise.
 */
package max.artisticsart.splash;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import max.artisticsart.R;

public class AppListAdapter extends RecyclerView.Adapter {

    /**
     * Sized by getItemCount and read by index on each bind; the adapter has no method to replace
     * it, so showApps builds a new adapter to refresh.
     */
    private ArrayList<AppItem> apps;
    Context context;

    public AppListAdapter(StartActivity startActivity , ArrayList<AppItem> apps){
        this.apps=apps;
        this.context=startActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AppViewHolder) holder, position);
    }

    public AppViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the row layout must
        // hold txt_appname, img_logo and a LinearLayout main_card.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_list_row, parent, false);
        return new AppViewHolder(view);
    }

    public void bindHolder(final AppViewHolder holder, int position) {
        final AppItem item = apps.get(position);
        holder.appName.setText(item.getAppName());
        // Glide loads the logo URL asynchronously into the reused ImageView, replacing whatever a
        // recycled row showed before.
        Glide.with(context).load(item.getAppLogo()).into(holder.logo);
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at tap time, not at bind time, so a row bound while
                // offline still works once the network returns.
                if (NetworkHelper.isOnline(context)) {
                    Uri uri = Uri.parse(item.getAppLink());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        context.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        // Retries the same link without the extra flags; when no app can open it
                        // either, a toast says so.
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(item.getAppLink())));
                        } catch (ActivityNotFoundException noApp) {
                            Toast.makeText(context, "No app can open this link", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(context, "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public class AppViewHolder extends RecyclerView.ViewHolder{

        public TextView appName;
        public ImageView logo;
        public LinearLayout card;

        public AppViewHolder(View itemView) {
            super(itemView);

            appName= itemView.findViewById(R.id.txt_appname);
            logo= itemView.findViewById(R.id.img_logo);
            card= itemView.findViewById(R.id.main_card);

        }
    }
}
