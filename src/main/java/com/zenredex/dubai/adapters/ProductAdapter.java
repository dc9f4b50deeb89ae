/*
 * Lists products with name, price and an image loaded from a fixed uploads address, falling back
 * to a lettered rounded square. A click stores the product in the static AppConst.productview and
 * starts ProductView with a "status" extra of "server". The product itself travels only through
 * that field, so it has to be set before startActivity, as the order in the listener does.
 */
package com.zenredex.dubai.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.ProductView;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.helper.RoundedSquareTransformation;
import com.zenredex.dubai.models.ProductPojo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.DataObjectHolder>  {

    ArrayList<ProductPojo> list = new ArrayList<>();
    Context mcontext;
    View view;


    /**
     * Keeps the caller's list itself, so getItemCount follows its size.
     */
    public ProductAdapter(Context context, ArrayList<ProductPojo> source) {
        mcontext = context;
        list = source;
        System.out.println("mcontext25:" + mcontext);

    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup pParent, int i) {
        view = LayoutInflater.from(pParent.getContext())
                .inflate(R.layout.product_row, pParent, false);

        return new DataObjectHolder(view);

    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int i) {

        final ProductPojo data = list.get(i);

        String productname = data.getProduct_name();
        // Price and currency are joined with one space, e.g. price "25" and currency "USD" give
        // "25 USD"; a null field would be shown as "null".
        String price = data.getPrice() + " " + data.getCurrency();

        holder.tvnm.setText(productname);
        holder.tvprice.setText(price);

        // The file name is appended as it stands, without the space encoding that
        // DirectoryCatAdapter applies.
        String imgurl = "http://app.sample-messenger.example/SampleMessenger/public/uploads/" + data.getProduct_img();

        // The fallback letter comes from the product name, which must not be empty; ContextCompat
        // resolves the primary colour.
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .withBorder(4)
                .endConfig()
                .buildRoundRect(productname.substring(0, 1).toUpperCase(), ContextCompat.getColor(mcontext, R.color.colorPrimary), 10);

        holder.iv.setImageDrawable(drawable);
        Picasso.with(mcontext)
                .load(imgurl)
                .transform(new RoundedSquareTransformation(10, 0)).placeholder(drawable).error(drawable)
                .into(holder.iv);

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before the intent is built, since ProductView gets the product from this
                // field rather than from an extra.
                AppConst.productview = data;
                Intent intent = new Intent(mcontext, ProductView.class);
                intent.putExtra("status", "server");
                mcontext.startActivity(intent);



            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        ImageView iv;
        TextView tvnm, tvprice;

        public DataObjectHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.llproduct);
            iv = (ImageView) itemView.findViewById(R.id.ivproductimg);
            tvnm = (TextView) itemView.findViewById(R.id.tvproductname);
            tvprice = (TextView) itemView.findViewById(R.id.tvprice);


        }


    }


}
