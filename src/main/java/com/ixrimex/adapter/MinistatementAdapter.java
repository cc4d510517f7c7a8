/*
 * Binds a list of MinistatementGeSe transactions to recycler rows built from a layout ID given by
 * the caller, so the same adapter can drive any layout that has these view IDs. Each row shows the
 * transaction fields, an operator image taken from local drawables or a remote image, and a status
 * text colored by its value. A share action sends the transaction summary as plain text.
 */
package com.ixrimex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrimex.Beans.MinistatementGeSe;
import com.ixrimex.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/*This class is used for our ministatment  data which is displayed in our recycler view.*/
public class MinistatementAdapter extends RecyclerView.Adapter<MinistatementAdapter.MyViewHolder> {

    /**
     * The caller's list is kept by reference, not copied, so edits made through that reference
     * show once the adapter is notified.
     */
    private List<MinistatementGeSe> serviceArray;
    private Context context;
    /**
     * Row layout inflated for every item; it must contain all the IDs looked up in MyViewHolder.
     */
    private int resourceLay;

    public MinistatementAdapter(Context context, List<MinistatementGeSe> moviesList,int resID) {
        this.serviceArray = moviesList;
        this.context = context;
        this.resourceLay = resID;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        //Here we define the textview and imageview to display it on our recycler view.
        ImageView imgIcon;
        /**
         * Views are looked up once per holder and reused each time the holder is rebound.
         */
        TextView txtTrnNo, txtMobNo,txtTrnDate, txtAmount, txtStatus, txtoprid, txtDiscR, txtDiscP, txtShare;

        MyViewHolder(View view) {
            super(view);
            imgIcon = view.findViewById(R.id.opr_image);
            txtTrnNo = view.findViewById(R.id.trnNo);
            txtMobNo = view.findViewById(R.id.mobNo);
            txtTrnDate = view.findViewById(R.id.trndate);
            txtAmount = view.findViewById(R.id.trnamount);
            txtStatus = view.findViewById(R.id.trnstatus);
            txtoprid = view.findViewById(R.id.oprid);
            txtDiscR = view.findViewById(R.id.disc_R);
            txtDiscP = view.findViewById(R.id.disc_P);
            txtShare = view.findViewById(R.id.txt_share);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(resourceLay, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Reads the item through the holder's current adapter position, which matches position
        // while no change is pending.
        final MinistatementGeSe service = serviceArray.get(holder.getAdapterPosition());
        holder.txtTrnNo.setText("Trn No : " + service.getTrnNo());
        holder.txtTrnDate.setText(service.getLTrnDate());
        holder.txtMobNo.setText(service.getCustomerno());
        holder.txtAmount.setText("Rs : " + service.getAmount());
        holder.txtoprid.setText(service.getOperatorId());
        holder.txtDiscR.setText("Rs : " + service.getRTDiscountR());
        // The discount is shown twice: as an amount with a "Rs : " prefix and as a percentage with
        // a trailing "%".
        holder.txtDiscP.setText(service.getRTDiscountP() + "%");

        // Looks for a bundled drawable named "img" plus the service ID, e.g. service 12 maps to
        // img12; getIdentifier returns 0 when no such drawable exists.
        int resID = context.getResources().getIdentifier("img" + service.getServiceId(), "drawable", context.getPackageName());
        if (resID != 0) {
            Picasso.get().load(resID).fit().error(R.drawable.image_not_available).into(holder.imgIcon);
        } else {
            Picasso.get().load("http://www.merchantpay.example/web/Images/CompanyLogo/" + service.getServiceId() + ".jpg").fit().error(R.drawable.image_not_available).into(holder.imgIcon);
        }

        // Matching ignores case, and every branch sets the same text with only the color
        // differing; an unmatched status gets its text with no color change.
        if (service.getStatus().equalsIgnoreCase("PENDING")) {
            holder.txtStatus.setTextColor(Color.BLUE);
            holder.txtStatus.setText(service.getStatus());
        } else if (service.getStatus().equalsIgnoreCase("Success")) {
            holder.txtStatus.setTextColor(Color.rgb(0, 100, 0));
            holder.txtStatus.setText(service.getStatus());
        } else if (service.getStatus().equalsIgnoreCase("Failed")) {
            holder.txtStatus.setTextColor(Color.RED);
            holder.txtStatus.setText(service.getStatus());
        } else if (service.getStatus().equalsIgnoreCase("Hold")) {
            holder.txtStatus.setTextColor(Color.YELLOW);
            holder.txtStatus.setText(service.getStatus());
        } else if (service.getStatus().equalsIgnoreCase("Refunded")) {
            holder.txtStatus.setTextColor(Color.MAGENTA);
            holder.txtStatus.setText(service.getStatus());
        } else if (service.getStatus().equalsIgnoreCase("Under Queue")) {
            holder.txtStatus.setTextColor(Color.CYAN);
            holder.txtStatus.setText(service.getStatus());
        } else {
            holder.txtStatus.setText(service.getStatus());
        }

        // The summary is assembled at click time from the holder's position then, so a row moved
        // after binding still shares its current item.
        holder.txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String listShare = " Trn No : " + serviceArray.get(holder.getAdapterPosition()).getTrnNo() +
                        "\n Service : " + serviceArray.get(holder.getAdapterPosition()).getServiceName() +
                        "\n Mobile No : " + serviceArray.get(holder.getAdapterPosition()).getCustomerno() +
                        "\n Trn ID : " + serviceArray.get(holder.getAdapterPosition()).getOperatorId() +
                        "\n Amount : " + serviceArray.get(holder.getAdapterPosition()).getAmount() +
                        "\n Status : " + serviceArray.get(holder.getAdapterPosition()).getStatus() +
                        "\n Date : " + serviceArray.get(holder.getAdapterPosition()).getLTrnDate();

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, listShare);
                intent.setType("text/plain");
                // Restricting the intent to one package sends the text straight to that app
                // instead of offering a chooser.
                intent.setPackage("com.whatsapp");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return serviceArray.size();
    }

}
