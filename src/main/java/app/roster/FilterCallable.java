/*
 * Builds the list of roster groups to show for one filter string. When the filter equals the
 * not-rostered-on string, it pairs each roster group with the users who appear nowhere among that
 * group's children, collecting them in one list per weekday. Any other filter goes to
 * RosterPresenter.filterRosterEntities$default. RoomClickListener creates it with the tapped room
 * id as the filter, and FilterResultConsumer receives the list it returns.
 */
package app.roster;

import android.content.Context;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.HomePopupEntity;
import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

/**
 * V is only a cast target: every return hands back the same ArrayList of RosterEntity, so callers
 * must treat the result as that type.
 */
public final class FilterCallable<V> implements Callable<V> {

    public final List users;

    public final String filter;

    public final Context context;

    public final List rosters;

    public final RosterPresenter repository;

    public FilterCallable(final RosterPresenter repository, final List rosters, final String filter, final Context context, final List users) {
        this.repository = repository;
        this.rosters = rosters;
        this.filter = filter;
        this.context = context;
        this.users = users;
    }

    @Override
    public final V call() {
        // Stays empty when rosters is null, or when the not-rostered filter meets null or empty
        // users or rosters, because each of those paths returns it untouched.
        final ArrayList<RosterEntity> list = new ArrayList<RosterEntity>();
        final List rosters = this.rosters;
        if (rosters != null) {
            if (Intrinsics.areEqual(this.filter, this.context.getString(R.string.not_restered_on))) {
                final List users = this.users;
                if (users != null && !users.isEmpty()) {
                    final List rosters2 = this.rosters;
                    if (rosters2 != null && !rosters2.isEmpty()) {
                        // For each weekday, collect the users who are not rostered on that day.
                        final ArrayList monList = new ArrayList();
                        // Rosters with the same weekday prefix share one of these lists, so two
                        // Monday groups show the same users. A user missing from both groups is
                        // added twice, and a user missing from only one is added once.
                        final ArrayList tueList = new ArrayList();
                        final ArrayList wedList = new ArrayList();
                        final ArrayList thurList = new ArrayList();
                        final ArrayList friList = new ArrayList();
                        final ArrayList satList = new ArrayList();
                        final ArrayList sunList = new ArrayList();
                        for (final Object rosterItem : this.rosters) {
                            final BaseEntity next = (RosterEntity) rosterItem;
                            final String title = next.getGroupTitle();
                            // The day comes from the first three characters of the group title, so
                            // titles are expected to hold at least three. A null title becomes the
                            // text null, which matches no day.
                            final String prefix = String.valueOf(title != null ? title.subSequence(0, 3) : null);
                            final String lowerCase = prefix.toLowerCase(Locale.US);
                            Intrinsics.checkNotNullExpressionValue(lowerCase, "(this as java.lang.String).toLowerCase(locale)");
                            RosterEntity rosterEntity2 = null;
                            pickRoster:
                            {
                                String groupTitle = null;
                                RosterEntity rosterEntity = null;
                            // Groups whose prefix is none of mon to sat get sunList, including the
                            // sun groups. Only a real sun prefix ever adds users to that list, so
                            // a group titled Holiday shares sunList but never fills it.
                            switch (lowerCase) {
                                default: {
                                    groupTitle = next.getGroupTitle();
                                    rosterEntity = new RosterEntity(groupTitle, sunList);
                                    break;
                                }
                                case "fri": {
                                    groupTitle = next.getGroupTitle();
                                    rosterEntity = new RosterEntity(groupTitle, friList);
                                    break;
                                }
                                case "sat": {
                                    groupTitle = next.getGroupTitle();
                                    rosterEntity = new RosterEntity(groupTitle, satList);
                                    break;
                                }
                                case "thu": {
                                    groupTitle = next.getGroupTitle();
                                    rosterEntity = new RosterEntity(groupTitle, thurList);
                                    break;
                                }
                                case "tue": {
                                    groupTitle = next.getGroupTitle();
                                    rosterEntity = new RosterEntity(groupTitle, tueList);
                                    break;
                                }
                                case "wed": {
                                    groupTitle = next.getGroupTitle();
                                    rosterEntity = new RosterEntity(groupTitle, wedList);
                                    break;
                                }
                                case "mon": {
                                    rosterEntity2 = new RosterEntity(next.getGroupTitle(), monList);
                                    break pickRoster;
                                }
                            }
                                rosterEntity2 = rosterEntity;
                            }
                            // The entity is added before its list is filled; the list is held by
                            // reference, so users added further down still appear in it.
                            list.add(rosterEntity2);
                            final ArrayList<BaseEntity> childList = next.getChildList();
                            for (final Object userItem : this.users) {
                                final BaseEntity next2 = (UserEntity) userItem;
                                boolean found;
                                search: {
                                    // A user counts as rostered when any child of this group is a
                                    // HomePopupEntity whose staff id equals the user's id;
                                    // children of other types are ignored. Example: children with
                                    // staff ids 7 and 12 and users with ids 7, 9 and 12 leave only
                                    // user 9 unrostered.
                                    if (!(childList instanceof Collection) || !childList.isEmpty()) {
                                        for (final BaseEntity next4 : childList) {
                                            if (next4 instanceof HomePopupEntity && Intrinsics.areEqual(((HomePopupEntity) next4).getStaffId(), next2.getId())) {
                                                found = true;
                                                break search;
                                            }
                                        }
                                    }
                                    found = false;
                                }
                                if (!found) {
                                    final String lowerCase2 = prefix.toLowerCase(Locale.US);
                                    Intrinsics.checkNotNullExpressionValue(lowerCase2, "(this as java.lang.String).toLowerCase(locale)");
                                    // Puts the unrostered user on the list of this group's day.
                                    // Unlike the first switch there is no default, so a prefix
                                    // outside the seven days adds nothing.
                                    switch (lowerCase2) {
                                        case "mon": {
                                            monList.add(next2);
                                            break;
                                        }
                                        case "tue": {
                                            tueList.add(next2);
                                            break;
                                        }
                                        case "wed": {
                                            wedList.add(next2);
                                            break;
                                        }
                                        case "thu": {
                                            thurList.add(next2);
                                            break;
                                        }
                                        case "fri": {
                                            friList.add(next2);
                                            break;
                                        }
                                        case "sat": {
                                            satList.add(next2);
                                            break;
                                        }
                                        case "sun": {
                                            sunList.add(next2);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        return (V) list;
                    }
                    // Reached when users is non-empty but rosters is empty; the list is still
                    // empty here.
                    return (V) list;
                }
            }
            else {
                // Any other filter goes to the presenter, and the result is copied into list. The
                // boolean is true only when the filter equals the my-shift string.
                list.addAll(RosterPresenter.filterRosterEntities$default(repository, rosters, Intrinsics.areEqual(filter, context.getString(R.string.my_shift)), filter, null, 8));
            }
        }
        return (V) list;
    }
}
