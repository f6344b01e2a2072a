package app.childdetail;

import android.content.Context;
import android.content.Intent;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.session.UiHelper;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.preview.PreviewActivity;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.RectangleImageView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows one parent per row: name, relationship, phone lines linked as tel: URIs, and avatar. The
 * photo thumbnail appears only when a photo id is set.
 */
public final class ParentContactAdapter extends BaseRecyclerAdapter<UserEntity, RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_detail_parent_contact, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ParentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ParentViewHolder parentHolder = (ParentViewHolder) holder;
        Intrinsics.checkNotNullParameter(parentHolder, "holder");
        UserEntity parent = adapterItems.get(position);
        Intrinsics.checkNotNullExpressionValue(parent, "adapterItems[position]");
        UserEntity entity = parent;
        parentHolder.name.setText(entity.getName());
        parentHolder.relationship.setText(entity.getRelationship());
        // A null phone counts as empty. contact is then "" rather than null, so the work-phone
        // step can read its length.
        String contact = null;
        boolean isEmpty = true;
        if (entity.getPhone() != null) {
            isEmpty = entity.getPhone().length() == 0;
        }
        if (isEmpty) {
            contact = "";
        } else {
            StringBuilder strb = new StringBuilder();
            Context ctx = getContext();
            strb.append(ctx.getString(R.string.phone));
            strb.append(": ");
            strb.append(entity.getPhone());
            contact = strb.toString();
        }
        // The work phone follows the same rule: null or zero-length means there is no work line.
        isEmpty = true;
        if (entity.getWorkPhone() != null) {
            isEmpty = entity.getWorkPhone().length() == 0;
        }
        if (!isEmpty) {
            // A separator is added only when a phone line already exists, so a work-only contact
            // has no leading separator. For example, phone 123 and work 456 give "<phone>: 123 /
            // <work>: 456" when layout_tablet is found, and a line break between the two
            // otherwise.
            if (contact.length() > 0) {
                StringBuilder strb = new StringBuilder(contact);
                Context ctx = getContext();
                Intrinsics.checkNotNullParameter(ctx, "ctx");
                // The tablet layout variant contains layout_tablet; tablets show both numbers on one line
                contact = strb.append(LayoutInflater.from(ctx).inflate(R.layout.layout_tablet, null)
                        .findViewById(R.id.layout_tablet) != null ? " / " : "\n").toString();
            }

            StringBuilder strb = new StringBuilder();
            strb.append(contact);
            strb.append(getContext().getString(R.string.work));
            strb.append(": ");
            strb.append(entity.getWorkPhone());
            contact = strb.toString();
        }
        // The text must be set before Linkify, which scans the current text for phone patterns.
        parentHolder.contact.setText(contact);
        Linkify.addLinks(parentHolder.contact, Patterns.PHONE, "tel:", Linkify.sPhoneNumberMatchFilter, Linkify.sPhoneNumberTransformFilter);
        // The avatar loads by user id whether or not a photo id is set.
        UiHelper.INSTANCE.loadUserImage(getContext(), parentHolder.avatar, entity.getId(), "parent", false);
        isEmpty = true;
        // Both visibility branches are needed because a recycled holder keeps the previous row's
        // visibility.
        if (entity.getPhotoId() != null) {
            isEmpty = entity.getPhotoId().length() == 0;
        }
        if (isEmpty) {
            parentHolder.photo.setVisibility(View.GONE);
        } else {
            parentHolder.photo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Context and list are stored through the base adapter before any binding happens.
     */
    public ParentContactAdapter(Context ctx, List<UserEntity> parents) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(parents, "parents");
        setContext(ctx);
        setItems(parents);
    }

    public final class ParentViewHolder extends RecyclerView.ViewHolder {
        public final TextView contact;
        public final ImageView photo;
        public final ImageView avatar;
        public final TextView name;
        public final TextView relationship;

        public ParentViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            CircularImageView avatar = (CircularImageView) view.findViewById(ViewIds.item_parent_contact_imv);
            Intrinsics.checkNotNullExpressionValue(avatar, "view.item_parent_contact_imv");
            this.avatar = avatar;
            CustomTextView name = (CustomTextView) view.findViewById(ViewIds.item_parent_contact_tv_name);
            Intrinsics.checkNotNullExpressionValue(name, "view.item_parent_contact_tv_name");
            this.name = name;
            CustomTextView contact = (CustomTextView) view.findViewById(ViewIds.item_parent_contact_tv_contact);
            Intrinsics.checkNotNullExpressionValue(contact, "view.item_parent_contact_tv_contact");
            this.contact = contact;
            CustomTextView relationship = (CustomTextView) view.findViewById(ViewIds.item_parent_contact_tv_relationship);
            Intrinsics.checkNotNullExpressionValue(relationship, "view.item_parent_contact_tv_relationship");
            this.relationship = relationship;
            RectangleImageView photo = (RectangleImageView) view.findViewById(ViewIds.item_parent_contact_imv_photo);
            Intrinsics.checkNotNullExpressionValue(photo, "view.item_parent_contact_imv_photo");
            this.photo = photo;
            // The item is looked up at click time by the holder's current adapter position, not by
            // the position it was bound at. The photo is visible only when the photo id is
            // non-empty.
            this.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ParentViewHolder holder = ParentViewHolder.this;
                    UserEntity parent = adapterItems.get(holder.getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(parent, "adapterItems[adapterPosition]");
                    UserEntity entity = parent;
                    Context ctx = getContext();
                    String photoId = entity.getPhotoId();
                    Intrinsics.checkNotNull(photoId);
                    Intrinsics.checkNotNullParameter(ctx, "ctx");
                    Intent intent = new Intent(ctx, PreviewActivity.class);
                    // The preview opens the photo id as remote media, with 0 as the post extra.
                    intent.putExtra("intent_preview_media", photoId);
                    intent.putExtra("intent_preview_is_local", false);
                    intent.putExtra("intent_preview_media_post", 0);
                    ctx.startActivity(intent);
                }
            });
        }
    }
}
