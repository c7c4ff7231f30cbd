/*
 * Binds a list of sharing endpoints into a RecyclerView, with one row per endpoint showing its
 * name and a letter avatar made from the name's first character. The list is held by reference, so
 * changes to it appear only after the caller notifies the adapter. A row click goes to the
 * optional ItemClickListener together with the row's adapter position.
 */
package com.welvelix.musicplayer.sharing.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AvatarColors;
import com.welvelix.musicplayer.custom.LetterAvatarBuilder;
import com.welvelix.musicplayer.databinding.ItemBaseBinding;
import com.welvelix.musicplayer.listeners.ItemClickListener;
import com.welvelix.musicplayer.sharing.models.Endpoint;

import java.util.ArrayList;

public class EndpointAdapter  extends RecyclerView.Adapter<EndpointAdapter.EndpointViewHolder> {

    private ArrayList<Endpoint> endpoints;
    private ItemClickListener listener;
    /**
     * Reassigned on every bind, so it holds only the most recently built avatar and is not shared
     * between rows.
     */
    private LetterAvatarBuilder avatarDrawable;
    private AvatarColors colorPalette = AvatarColors.DEFAULT;

    public EndpointAdapter(ArrayList<Endpoint> endpoints, ItemClickListener listener){
        this.endpoints = endpoints;
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        return endpoints.size();
    }

    @Override
    public void onBindViewHolder(@NonNull EndpointViewHolder holder, int position) {

        String title = endpoints.get(position).getName();

        holder.binding.titleText.setText(title);

        // An empty name has no first character, so the image is cleared instead of building an
        // avatar, which also removes a stale avatar left on a recycled row.
        if (title.isEmpty()) {
            holder.binding.artImage.setImageDrawable(null);
            return;
        }

       // Uses the first character as it is, without trimming or upper-casing, so a name "phone"
       // gives the avatar letter p.
       avatarDrawable = LetterAvatarBuilder.builder().build(String.valueOf(title.charAt(0)),
                colorPalette.pickColor());
        holder.binding.artImage.setImageDrawable(avatarDrawable);
    }

    @NonNull
    @Override
    public EndpointViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_list_item_layout,
                parent,false);
        return new EndpointViewHolder(view);
    }


    class EndpointViewHolder extends RecyclerView.ViewHolder {
        ItemBaseBinding binding;

        EndpointViewHolder(View itemView){
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener !=null){
                        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a
                        // layout update is pending, and that value is passed on as it is.
                        listener.onItemClick(v,getAdapterPosition());
                    }
                }
            });
        }
    }
}
