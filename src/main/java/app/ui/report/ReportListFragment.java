/*
 * Abstract fragment base for report lists that binds its views in onViewReady through a per-id
 * view cache. It then configures the list, the refresh indicator, filter visibility and two ways
 * of entering a time into tvSytalio. The time button offers preset choices in a popup menu, while
 * tapping the text opens a time picker seeded from the current text. populateRoomSpinner, called
 * separately, stores the rooms and routes each room selection to the onFilterChanged hook. Getters
 * throw Kotlin's UninitializedPropertyAccessException when read before their field is set, and the
 * cache is emptied in onDestroyView.
 */
package app.ui.report;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.ViewIds;
import app.base.BaseView;
import app.base.BaseViewModel;
import app.base.adapter.ViewModelFragment;
import app.session.UiHelper;
import app.notifications.decoration.DividerItemDecoration;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.view.CustomImageButton;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;
import au.com.dortelio.ui.view.swipelistview.SwipeListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base screen for report lists. It binds the views and sets up the room spinner and the sytalio-time
 * inputs. Subclasses react to filter changes through onFilterChanged.
 */
public abstract class ReportListFragment<T extends BaseView, M extends BaseViewModel<T>> extends ViewModelFragment<T, M> {
    public static final int defaultFlag = 0;
    /**
     * Maps a view id to the View found under the fragment's root; it is created on first lookup
     * and emptied when the view is destroyed.
     */
    public HashMap viewCache;
    /**
     * These view fields stay null until onViewReady assigns them from the cache.
     */
    public Spinner spnRoom;
    public TextView tvSytalio;
    public ImageView imvSytalioTime;
    public LinearLayout llSytalioTime;
    public LinearLayout llFilter;
    /**
     * Set only by populateRoomSpinner with a non-null list; getRooms throws until then.
     */
    public List<RoomEntity> rooms;
    public SwipeListView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public Spinner spnFilter;

    /**
     * The throw after throwUninitializedPropertyAccessException is never reached, since that call
     * always throws; the other getters follow the same pattern.
     */
    public final List<RoomEntity> getRooms() {
        List<RoomEntity> rooms = this.rooms;
        if (rooms == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRooms");
            throw null;
        }

        return rooms;
    }

    public final SwipeListView getRecyclerView() {
        SwipeListView listView = this.recyclerView;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }

        return listView;
    }

    public final SwipeRefreshLayout getRefreshLayout() {
        SwipeRefreshLayout layout = this.refreshLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
            throw null;
        }

        return layout;
    }

    public final Spinner getSpnFilter() {
        Spinner spinner = this.spnFilter;
        if (spinner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spnFilter");
            throw null;
        }

        return spinner;
    }

    public final Spinner getSpnRoom() {
        Spinner spinner = this.spnRoom;
        if (spinner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spnRoom");
            throw null;
        }

        return spinner;
    }

    public final TextView getTvSytalio() {
        TextView textView = this.tvSytalio;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvSytalio");
            throw null;
        }

        return textView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report;
    }

    @Override
    public void onViewReady() {
        // findCachedView returns null when getView() is null, so this method must run after the
        // view hierarchy exists or the null check throws.
        View view = this.findCachedView(ViewIds.report_list_recycler_view);
        Intrinsics.checkNotNullExpressionValue(view, "report_list_recycler_view");
        this.recyclerView = (SwipeListView) view;
        view = this.findCachedView(ViewIds.report_list_refresh_layout);
        Intrinsics.checkNotNullExpressionValue(view, "report_list_refresh_layout");
        this.refreshLayout = (SwipeRefreshLayout) view;
        view = this.findCachedView(ViewIds.report_list_edt_sytalio);
        Intrinsics.checkNotNullExpressionValue(view, "report_list_edt_sytalio");
        this.tvSytalio = (CustomTextView) view;
        view = this.findCachedView(ViewIds.report_list_btn_sytalio_time);
        Intrinsics.checkNotNullExpressionValue(view, "report_list_btn_sytalio_time");
        this.imvSytalioTime = (CustomImageButton) view;
        view = this.findCachedView(ViewIds.report_list_ll_sytalio_time);
        Intrinsics.checkNotNullExpressionValue(view, "report_list_ll_sytalio_time");
        this.llSytalioTime = (LinearLayout) view;
        view = this.findCachedView(ViewIds.report_list_spn_room);
        Intrinsics.checkNotNullExpressionValue(view, "report_list_spn_room");
        this.spnRoom = (Spinner) view;
        view = this.findCachedView(ViewIds.report_list_spn_filter);
        Intrinsics.checkNotNullExpressionValue(view, "report_list_spn_filter");
        this.spnFilter = (Spinner) view;
        view = this.findCachedView(ViewIds.report_list_ll_filter);
        Intrinsics.checkNotNullExpressionValue(view, "report_list_ll_filter");
        this.llFilter = (LinearLayout) view;
        SwipeRefreshLayout layout = this.refreshLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
            throw null;
        }

        // Pull-to-refresh is disabled while the indicator is set refreshing below, so it keeps
        // spinning until other code turns it off.
        layout.setEnabled(false);
        layout = this.refreshLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
            throw null;
        }

        layout.setRefreshing(true);
        BaseActivity activity = this.requireBaseActivity();
        // The inflated layout is used only to test which resource variant is active and is then
        // discarded; no parent is given, so nothing is attached.
        Intrinsics.checkNotNullParameter(activity, "ctx");

        // The tablet layout variant contains the layout_tablet view
        boolean isTablet = (LayoutInflater.from(activity).inflate(R.layout.layout_tablet, null).findViewById(R.id.layout_tablet) != null);

        Spinner filterSpinner;
        // On non-tablet layouts the filter spinner is GONE, but its container is still made
        // VISIBLE below.
        if (! isTablet) {
            filterSpinner = this.spnFilter;
            if (filterSpinner == null) {
                Intrinsics.throwUninitializedPropertyAccessException("spnFilter");
                throw null;
            }

            filterSpinner.setVisibility(View.GONE);
        }

        LinearLayout filterLayout = this.llFilter;
        if (filterLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llFilter");
            throw null;
        }

        filterLayout.setVisibility(View.VISIBLE);
        BaseActivity context = this.requireBaseActivity();
        SwipeListView listView = this.recyclerView;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }

        Intrinsics.checkNotNullParameter(context, "ctx");
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed; setHasFixedSize tells
        // RecyclerView that item changes do not alter the list's own size.
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(context, 1, false);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new DividerItemDecoration(context, R.drawable.divider_line));
        ((CustomImageButton) this.findCachedView(ViewIds.report_list_btn_sytalio_time)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Each tap builds a fresh popup anchored to the time button and inflated from
                // sytalio_time_options.
                BaseActivity activity = ReportListFragment.this.requireBaseActivity();
                ImageView anchor = ReportListFragment.this.imvSytalioTime;
                if (anchor == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("imvSytalioTime");
                    throw null;
                }

                PopupMenu menu = new PopupMenu(activity, anchor);
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public final boolean onMenuItemClick(MenuItem item) {
                        Intrinsics.checkNotNullExpressionValue(item, "item");
                        // sytalio_time_0 clears the text; every other item writes its title
                        // followed by am or pm.
                        if (item.getItemId() == R.id.sytalio_time_0) {
                            ReportListFragment.this.getTvSytalio().setText("");
                            return false;
                        } else {

                            String ampm = "pm";
                            // Only sytalio_time_9, sytalio_time_10 and sytalio_time_11 get am, so
                            // a title T on sytalio_time_10 becomes "T am" and on any other item "T
                            // pm".
                            if (! (item.getItemId() == R.id.sytalio_time_9 || item.getItemId() == R.id.sytalio_time_10 || item.getItemId() == R.id.sytalio_time_11)) {
                                ampm = "pm";
                            } else {
                                ampm = "am";
                            }

                            TextView sytalioView = ReportListFragment.this.getTvSytalio();

                            String format = "%s %s";
                            Object[] args = new Object[]{item.getTitle().toString(), ampm};

                            String text = String.format(format, Arrays.copyOf(args, args.length));

                            Intrinsics.checkNotNullExpressionValue(text, "java.lang.String.format(format, *args)");

                            sytalioView.setText(text);
                            return false;
                        }
                    }
                });
                menu.inflate(R.menu.sytalio_time_options);
                menu.show();
            }
        });
        ((CustomTextView) this.findCachedView(ViewIds.report_list_edt_sytalio)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The calendar starts at the current time and is replaced only when the text
                // parses, so empty or unparsable text opens the picker at now.
                final Calendar calendar = Calendar.getInstance();
                Intrinsics.checkNotNullExpressionValue(calendar, "Calendar.getInstance()");

                // Trim leading and trailing whitespace from the current value
                String text = ReportListFragment.this.getTvSytalio().getText().toString();
                // Manual trim: start moves right past characters at or below space, then end moves
                // left. For example, "  09:30 am " gives start 2, end 9 and "09:30 am". For empty
                // text end is -1, the loop is skipped and the result is empty.
                int end = text.length() - 1;
                int start = 0;
                boolean startFound = false;

                while (start <= end) {
                    int index;
                    if (! startFound) {
                        index = start;
                    } else {
                        index = end;
                    }

                    // Characters with code up to 32, which covers space and control characters,
                    // count as whitespace.
                    boolean isWhitespace = text.charAt(index) <= 32;
                    if (! startFound) {
                        if (! isWhitespace) {
                            startFound = true;
                            // continue re-enters the loop with index now taken from end, without
                            // moving start.
                            continue;
                        }

                        ++start;
                    } else {
                        if (! isWhitespace) {
                            break;
                        }

                        --end;
                    }
                }

                String trimmed = text.subSequence(start, end + 1).toString();

                if (trimmed.length() > 0) {
                    try {
                        // hh:mm a in Locale.US expects a 12-hour time with an AM/PM marker; the
                        // parsed Date carries only a time of day, and only hour and minute are
                        // read below.
                        Date time = (new SimpleDateFormat("hh:mm a", Locale.US)).parse(trimmed);
                        Intrinsics.checkNotNull(time);
                        calendar.setTime(time);
                    } catch (ParseException ignored) {
                    }
                }

                // Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE, so hour runs from
                // 0 to 23.
                final int hour = calendar.get(11);
                int min = calendar.get(12);
                // The final false argument asks the picker for a 12-hour clock.
                TimePickerDialog dialog = new TimePickerDialog(ReportListFragment.this.requireBaseActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public final void onTimeSet(TimePicker view , int hourOfDay , int minOfDay) {

                        // The same calendar is updated and formatted back as hh:mm a, the pattern
                        // the click handler parses.
                        calendar.set(11 , hourOfDay);
                        calendar.set(12 , minOfDay);
                        ReportListFragment.this.getTvSytalio().setText(DateFormat.format("hh:mm a", calendar.getTime()).toString());

                    }
                } , hour , min , false);
                dialog.setTitle("Select Time");
                dialog.show();

            }
        });
    }

    /**
     * A null list returns before anything changes, so the earlier rooms and spinner setup stay in
     * place.
     */
    public final void populateRoomSpinner(List<RoomEntity> rooms , int selection) {
        if (rooms == null) {
            return;
        }
        this.rooms = rooms;
        UiHelper helper = UiHelper.INSTANCE;
        BaseActivity activity = this.requireBaseActivity();
        Spinner spinner = this.spnRoom;
        if (spinner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spnRoom");
            throw null;
        }
        // Every selection, whatever its position, triggers onFilterChanged(false); the selected
        // room is not passed, and the spinner holds it.
        helper.setupRoomSpinner(activity, spinner, rooms, selection, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Intrinsics.checkNotNullParameter(adapterView, "adapterView");
                ReportListFragment.this.onFilterChanged(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Intrinsics.checkNotNullParameter(adapterView, "adapterView");
            }
        });
    }

    /**
     * Empty hook for subclasses; the room spinner path always calls it with false.
     */
    public void onFilterChanged(boolean isSpinner) {
    }

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A cached entry is returned directly; otherwise the root is searched and the result
        // stored. A null result is stored too, and because a null entry reads as a miss, later
        // calls search again.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            // Without a root view the method returns null and caches nothing.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing after the hierarchy is destroyed keeps views of the old hierarchy from being
        // returned when a new view is created and onViewReady runs again.
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Guarded like the other getters; llSytalioTime is set in onViewReady.
     */
    public final LinearLayout getLlSytalioTime() {
        LinearLayout layout = this.llSytalioTime;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llSytalioTime");
            throw null;
        }

        return layout;
    }
}
