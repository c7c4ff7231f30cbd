/*
 * Lists contacts with a photo or letter avatar, a name, a phone number and a checkbox. Each
 * contact's isSelected flag records whether it is checked. Binding copies the flag into the
 * checkbox, and the holder's two click listeners flip it, so callers read the choice back from the
 * shared contacts list rather than from the views. Fast-scroll labels come from the first
 * character of each name.
 */
package com.welvelix.musicplayer.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.AvatarColors;
import com.welvelix.musicplayer.custom.FastScrollAdapter;
import com.welvelix.musicplayer.custom.LetterAvatarBuilder;
import com.welvelix.musicplayer.databinding.CheckableCircleItemBinding;
import com.welvelix.musicplayer.models.Contact;

import java.util.List;

public class ContactAdapter extends AbstractSongAdapter<ContactAdapter.ContactViewHolder>
        implements FastScrollAdapter {

    public List<Contact> contacts;
    private Activity activity;
    /**
     * Supplies the avatar background colour; getRandomColor is called anew each time a letter
     * avatar is bound.
     */
    AvatarColors colorGenerator =  AvatarColors.DEFAULT;;

    public ContactAdapter(Activity activity, List<Contact> contacts) {
        this.contacts = contacts;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // contacts must be non-null; unlike getSectionName, this method has no null check.
        return contacts.size();
    }

    @Override
    public String getSectionName(int position) {
        // A null or empty list or a blank name gives an empty label, and names starting with a
        // digit share "#"; "3 Doors" gives "#" and "Anna" gives "A".
        if (contacts != null && contacts.size() != 0) {
            String name = contacts.get(position).getName();
            if (name == null || name.isEmpty()) {
                return "";
            }
            Character c = name.charAt(0);
            if (Character.isDigit(c)) {
                return "#";
            }
            return Character.toString(c);
        }
        return "";
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        Contact contact = contacts.get(position);
        // A photo is shown only when the thumbnail string is non-empty and validateImageUri
        // returns a URI for it. Otherwise the photo view is hidden and the letter avatar view is
        // shown.
        if (contact.getThumbImage() != null && !contact.getThumbImage().isEmpty()) {
            holder.binding.ivCircleImage.setVisibility(View.VISIBLE);
            Uri uri = AppUtils.validateImageUri(activity, Uri.parse(contact.getThumbImage()));
            if (uri != null) {
                holder.binding.ivCircleImage.setImageURI(uri);
                holder.binding.ivCheckMark.setVisibility(View.GONE);
            } else {
                holder.binding.ivCircleImage.setVisibility(View.GONE);
                holder.binding.ivCheckMark.setVisibility(View.VISIBLE);
                // The name is checked for a non-blank character first, since substring would
                // throw on a null or blank name.
                if (contact.getName() != null && !contact.getName().trim().isEmpty()) {
                    // Takes the first character after trimming and upper-cases it, so " anna"
                    // becomes "A".
                    String firstLetter = contact.getName().trim().substring(0, 1).toUpperCase();
                    int randomColor = colorGenerator.getRandomColor();
                    LetterAvatarBuilder drawable =LetterAvatarBuilder.builder().build(firstLetter, randomColor);
                    holder.binding.ivCheckMark.setImageDrawable(drawable);
                }
            }
        } else {
            holder.binding.ivCircleImage.setVisibility(View.GONE);
            holder.binding.ivCheckMark.setVisibility(View.VISIBLE);
            if (contact.getName() != null && !contact.getName().isEmpty()) {
                String firstLetter = contact.getName().trim().substring(0, 1).toUpperCase();
                int randomColor = colorGenerator.getRandomColor();
                LetterAvatarBuilder drawable =LetterAvatarBuilder.builder().build(firstLetter, randomColor);
                holder.binding.ivCheckMark.setImageDrawable(drawable);
            }
        }
        holder.binding.tvTitle.setText(contact.getName());
        holder.binding.tvSubtitle.setText(contact.getPhoneNumber());
        // The checkbox is set from the model on every bind, so a recycled row shows the flag of
        // the contact it now holds.
        holder.binding.checkBox.setChecked(contact.isSelected);
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item_layout, parent, false);
        return new ContactViewHolder(v);
    }


    public class ContactViewHolder extends RecyclerView.ViewHolder  {

        CheckableCircleItemBinding binding;

        public ContactViewHolder(View v) {
            super(v);
            binding = DataBindingUtil.bind(v);
            binding.layoutText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the text area flips the contact's flag, then syncs the checkbox with
                    // id cbRingtone found inside the tapped view.
                    Contact contact = contacts.get(getAdapterPosition());
                    contact.isSelected = !contacts.get(getAdapterPosition()).isSelected;
                    CheckBox checkBox =  v.findViewById(R.id.cbRingtone);
                    checkBox.setChecked(contacts.get(getAdapterPosition()).isSelected);
                }
            });

            binding.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the checkbox already changes its checked state, so only the model
                    // flag is flipped here to match it.
                    Contact contact = contacts.get(getAdapterPosition());
                    contact.isSelected = !contacts.get(getAdapterPosition()).isSelected;
                }
            });
        }
    }
}
