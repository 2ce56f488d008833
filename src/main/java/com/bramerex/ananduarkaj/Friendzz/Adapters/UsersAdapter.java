/*
 * Binds UserModal entries to user_item rows through UsersViewHolder. Each bind passes the user's
 * name, image, country and gender to the holder, and hands both the current user's uid and the
 * row's id to showorhide. Two remote config flags decide the presence line: when "showuserinfo" is
 * "y", "showtimesince" chooses between a last-online time and an online icon.
 */
package com.bramerex.ananduarkaj.Friendzz.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerex.ananduarkaj.Friendzz.App;
import com.bramerex.ananduarkaj.Friendzz.Model.UserModal;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.ViewHolder.UsersViewHolder;

import java.util.List;

public class UsersAdapter  extends RecyclerView.Adapter<UsersViewHolder>{
    private List<UserModal> users;
    private Context context;
    private App app;


    public UsersAdapter(List<UserModal> users, Context context) {
        // The application context is cast to App to reach the current user and the remote config
        // on every bind.
        this.app = (App) context.getApplicationContext();
        this.context = context;
        this.users = users;
    }



    @Override
    public UsersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_item, parent, false);
        return new UsersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UsersViewHolder holder, int position) {
        UserModal user = this.users.get(position);
        // Passes the current user's getUid() together with this row's id to showorhide.
        holder.showorhide(this.app.getCurrentUser().getUid() ,user.getid());
        holder.setDisplayName(user.getname());
        holder.setUserImage(user.getimage(),this.context);
        holder.setUserCountry(user.getcountry(),this.context);
        // Any value other than "y" for showuserinfo skips both the time and the online icon.
        if(this.app.getRemoteConfig().getString("showuserinfo").equals("y")){
            //You show the time.
            if(this.app.getRemoteConfig().getString("showtimesince").equals("y")){

                //Set The Recency Time here
                try{
                    // If getonline() is null or settime throws, the catch absorbs it and no time
                    // is shown for this row.
                    long lastonline = user.getonline().getTime();
                    holder.settime(lastonline,this.context);
                }catch (Exception e){

                }

            }else {
                holder.setonlineicon();
            }
        }

        // Gender is set on every row, whatever the remote config flags say.
        holder.setGender(user.getGender());

    }

    @Override
    public int getItemCount() {
        return this.users.size();
    }


}
