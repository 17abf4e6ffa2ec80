/*
 * Follows the same pattern as AppListAdapter, but for the exit screen: each row shows the promoted
 * app's name, logo and banner image, and a tap opens its link when online. RecyclerView's
 * callbacks delegate to createHolder and bindHolder. The cast to ExitViewHolder holds because
 * createHolder is the only source of holders. The list comes from the exit activity and is only
 * read here.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import max.artisticsart.R;

public class ExitListAdapter extends RecyclerView.Adapter {

    /**
     * Sized by getItemCount and indexed by bindHolder, so each position passed in lies in 0 to
     * size-1.
     */
    private ArrayList<AppItem> apps;
    Context context;

    public ExitListAdapter(ExitActivity exitActivity , ArrayList<AppItem> apps){
        this.apps=apps;
        this.context=exitActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ExitViewHolder) holder, position);
    }

    public ExitViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates data_list_row_exit, which must hold txt_appname, img_logo, img_banner and a
        // RelativeLayout main_card; attachToRoot is false because RecyclerView attaches rows
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_list_row_exit, parent, false);
        return new ExitViewHolder(view);
    }

    public void bindHolder(final ExitViewHolder holder, int position) {
        final AppItem item = apps.get(position);
        holder.appName.setText(item.getAppName());
        Glide.with(context).load(item.getAppLogo()).into(holder.logo);
        // Logo and banner are two independent Glide loads into separate ImageViews, so a failure
        // in one does not stop the other.
        Glide.with(context).load(item.getAppBanner()).into(holder.banner);
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkHelper.isOnline(context)) {
                    Uri uri = Uri.parse(item.getAppLink());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the opened screen out of the back stack; NEW_DOCUMENT
                    // together with MULTIPLE_TASK opens it as its own task in recents.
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
                    // Shown when no connected network is active; nothing is launched in that case.
                    Toast.makeText(context, "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public class ExitViewHolder extends RecyclerView.ViewHolder{

        public TextView appName;
        public ImageView logo,banner;
        public RelativeLayout card;

        public ExitViewHolder(View itemView) {
            super(itemView);

            appName= itemView.findViewById(R.id.txt_appname);
            logo= itemView.findViewById(R.id.img_logo);
            banner= itemView.findViewById(R.id.img_banner);
            // main_card is a RelativeLayout here but a LinearLayout in the start-screen row; each
            // field type must match its own layout.
            card= itemView.findViewById(R.id.main_card);

        }
    }
}
