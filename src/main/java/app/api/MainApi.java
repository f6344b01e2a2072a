/*
 * Declares the Retrofit endpoints for the main screens: swap shop, children, boards, library,
 * staff, attendance, forms and others. Each method turns its arguments into one HTTP request
 * relative to the client's base URL. Most GET requests carry the caller's uid and tkn as path
 * segments. Most POST requests take a prebuilt JsonObject body and answer with a BaseEntity.
 * Results come back as RxJava Single or Observable, so nothing is sent until something subscribes,
 * and each subscription sends its own request.
 */
package app.api;

import okhttp3.ResponseBody;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.BoardEntity;
import au.com.dortelio.entity.ChildDetailEntity;
import au.com.dortelio.entity.CommentEntity;
import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.entity.FormBuilderEntity;
import au.com.dortelio.entity.HazardEntity;
import au.com.dortelio.entity.InfoEntity;
import au.com.dortelio.entity.InjuryEntity;
import au.com.dortelio.entity.LibraryEntity;
import au.com.dortelio.entity.MarketEntity;
import au.com.dortelio.entity.MeetingEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.entity.CalveLixEntity;
import au.com.dortelio.entity.UserEntity;

import com.google.gson.JsonObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;

public interface MainApi {

    /**
     * Path values are bound by placeholder name, not by parameter position, and int values are
     * written as decimal text. For example, filter "all" with limit 20 and skip 40 gives
     * swapshop/all/{uid}/{tkn}/all/20/40. Retrofit percent-encodes each value, so a slash inside
     * filter becomes %2F and stays within one segment.
     */
    @GET("swapshop/all/{uid}/{tkn}/{filter}/{limit}/{skip}")
    Single<List<MarketEntity>> getAllSwapshopItems(
            @Path("uid") String uid,
            @Path("tkn") String mToken,
            @Path("filter") String mFilter,
            @Path("limit") int mLimit,
            @Path("skip") int mSkip);

    /**
     * The response is typed as a list even though a single product id is requested, so an empty
     * list is a possible result the subscriber has to handle.
     */
    @GET("swapshop/get/{uid}/{tkn}/{productid}")
    Single<List<MarketEntity>> getSwapshopItem(@Path("uid") String mId,
                                               @Path("tkn") String mToken,
                                               @Path("productid") String mProductId);

    /**
     * Uses the same limit and skip pair as getAllSwapshopItems, but here the item id comes first,
     * ahead of the user id and token.
     */
    @GET("swapshop/comments/get/{itemid}/{uid}/{tkn}/{limit}/{skip}")
    Single<List<CommentEntity>> getSwapshopComments(
            @Path("itemid") String mProductId,
            @Path("uid") String uid,
            @Path("tkn") String token,
            @Path("limit") int mLimit,
            @Path("skip") int mSkip);

    /**
     * Returns the raw ResponseBody rather than mapped entities, so the subscriber parses the
     * content itself and should close the body to release the connection.
     */
    @GET("children/getbyparent/{centreId}/{uid}/{tkn}")
    Observable<ResponseBody> getChildrenByParent(@Path("centreId") String centreId,

                                                 @Path("uid") String uid,
                                                 @Path("tkn") String tkn);

    /**
     * The diary list is an Observable, so a subscriber receives the decoded list in onNext and
     * then onComplete, or onError if the request or decoding fails.
     */
    @GET("children/getdailydiary/{centreid}/{uid}/{tkn}")
    Observable<List<DiaryEntity>> getDailyDiary(
            @Path("centreid") String centreid,
            @Path("uid") String uid,
            @Path("tkn") String tkn);

    /**
     * The status string sits last in the path and is passed through unchanged, so any filtering by
     * status happens on the server.
     */
    @GET("boards/all/{businessId}/{uid}/{tkn}/{status}")
    Observable<List<BoardEntity>> getAllBoards(
            @Path("businessId") String mCentreId,
            @Path("uid") String mId,
            @Path("tkn") String mToken,
            @Path("status") String mStatus);

    @GET("board/get/{businessId}/{boardId}/{uid}/{tkn}/{status}")
    Observable<BoardEntity> getBoard(@Path("businessId") String mCentreId,
                                     @Path("uid") String mId,
                                     @Path("tkn") String mToken,
                                     @Path("boardId") String mBoardId,
                                     @Path("status") String mStatus);

    /**
     * Returns a Single, which emits the decoded list once or fails. By contrast, getExcursions
     * below fetches the whole excursion list for the centre as an Observable.
     */
    @GET("children/getexcursion/{centreid}/{excursionId}/{uid}/{tkn}")
    public Single<List<DiaryEntity>> getExcursion(@Path("centreid") String centreid,
                                                  @Path("excursionId") String excursionId,
                                                  @Path("uid") String uid,
                                                  @Path("tkn") String tkn);

    /**
     * The tag list is decoded into ReportEntity objects, the same type used for attendance and
     * sleep reports further down.
     */
    @GET("children/tags/{centreId}/{uid}/{tkn}")
    public Observable<List<ReportEntity>> getChildTags(
            @Path("centreId") String mCentreKey,
            @Path("uid") String mAppId,
            @Path("tkn") String mToken);

    @GET("children/getexcursions/{centreid}/{uid}/{tkn}")
    public Observable<List<DiaryEntity>> getExcursions(@Path("centreid") String centreid,
                                                       @Path("uid") String mId,
                                                       @Path("tkn") String mToken);

    /**
     * Like getChildrenByParent, this hands back an unparsed body, which the subscriber reads and
     * closes.
     */
    @GET("staff/location/{centreId}/{uid}/{tkn}")
    public Observable<ResponseBody> getStaffLocation(@Path("centreId") String centreId, @Path("uid") String uid, @Path("tkn") String tkn);

    @GET("staff/getall/{centreId}/{uid}/{tkn}")
    public Single<List<UserEntity>> getAllStaff(@Path("centreId") String centreId, @Path("uid") String uid,
                                                @Path("tkn") String tkn);

    /**
     * The child id is the last segment, after the credentials, unlike the board and excursion
     * paths, where the item id comes before them.
     */
    @GET("tasks/privatenotes/{centreId}/{uid}/{tkn}/{childId}")
    public Single<List<ReportEntity>> getPrivateNotes(@Path("centreId") String centreId,
                                                      @Path("uid") String uid,
                                                      @Path("tkn") String tkn,
                                                      @Path("childId") String childId);

    /**
     * roomId selects the room within the centre; all four values are plain Strings inserted in
     * path order.
     */
    @GET("children/today/{centreId}/{uid}/{tkn}/{roomId}")
    Single<List<UserEntity>> getChildrenToday(@Path("centreId") String centreId,
                                              @Path("uid") String uid,
                                              @Path("tkn") String tkn,
                                              @Path("roomId") String roomId);

    @GET("centres/policies/{centreId}/{documentId}/{uid}/{tkn}")
    Single<List<SettingEntity>> getCentrePolicies(@Path("centreId") String centreId,
                                                  @Path("documentId") String documentId,
                                                  @Path("uid") String uid,
                                                  @Path("tkn") String tkn);

    /**
     * The date string is inserted as given, so the caller decides its format; a '/' inside it
     * would be percent-encoded instead of splitting the path.
     */
    @GET("children/dailystats/{centreId}/{uid}/{tkn}/{childId}/{date}")
    Single<ChildDetailEntity> getChildDailyStats(@Path("centreId") String centreId,
                                                 @Path("uid") String uid,
                                                 @Path("tkn") String tkn,
                                                 @Path("childId") String childId,
                                                 @Path("date") String date);

    @GET("library/getitems/{uid}/{tkn}/{centreId}/{filter}/{sortBy}/{limit}/{skip}")
    Observable<List<LibraryEntity>> getLibraryItems(@Path("uid") String uid,
                                                    @Path("tkn") String tkn,
                                                    @Path("centreId") String centreId,
                                                    @Path("filter") String filter,
                                                    @Path("sortBy") String sortBy,
                                                    @Path("limit") int limit,
                                                    @Path("skip") int skip);

    @GET("library/getitem/{uid}/{tkn}/{centreId}/{libaryItemId}")
    Observable<List<LibraryEntity>> getLibraryItem(@Path("uid") String uid,
                                                   @Path("tkn") String tkn,
                                                   @Path("centreId") String centreId,
                                                   @Path("libaryItemId") String libaryItemId);

    /**
     * The JsonObject is written as the request body by the client's converter. The four library
     * POST endpoints here share this shape and return an Observable BaseEntity.
     */
    @POST("library/add")
    Observable<BaseEntity> addLibraryItem(@Body JsonObject body);

    @POST("library/review")
    Observable<BaseEntity> reviewLibraryItem(@Body JsonObject body);


    @POST("library/like")
    Observable<BaseEntity> likeLibraryItem(@Body JsonObject body);

    @POST("library/borrow")
    Observable<BaseEntity> borrowLibraryItem(@Body JsonObject body);

    @GET
    Observable<JsonObject> getBookInfo(@Url String url, @Query("bibkeys") String bibKey,
                                       @Query("jscmd") String jsoncmd,
                                       @Query("format") String format);

    /**
     * A single BaseEntity is decoded rather than a list, so the response is expected to be one
     * object.
     */
    @GET("loyaltypoints/user/{centreId}/{uid}/{tkn}")
    Observable<BaseEntity> getLoyaltyPoints(
            @Path("centreId") String centreId,
            @Path("uid") String uid,
            @Path("tkn") String tkn);

    @GET("visitors/regular/get/{centreid}/{uid}/{tkn}")
    Single<List<UserEntity>> getRegularVisitors(@Path("centreid") String mCentreId,
                                                @Path("uid") String mUid,
                                                @Path("tkn") String mToken);

    /**
     * Although one staff id is requested, the result is typed as a list.
     */
    @GET("staff/get/{centreId}/{staffId}/{uid}/{tkn}")
    Single<List<UserEntity>> getStaff(@Path("centreId") String mCentreId,
                                      @Path("staffId") String mStaff,
                                      @Path("uid") String mUid,
                                      @Path("tkn") String mToken);


    /**
     * Here the segment after the centre id is a parent id, and there is no separate uid segment
     * before the token.
     */
    @GET("bookings/children/rooms/{centreId}/{parentId}/{tkn}")
    public Observable<List<UserEntity>> getBookingRooms(@Path("centreId") String centreId, @Path("parentId") String parentId, @Path("tkn") String tkn);

    @GET("centre/hazardlog/get/{centreId}/{uid}/{tkn}")
    public Single<List<HazardEntity>> getHazardLogs(@Path("centreId") String centreId, @Path("uid") String uid, @Path("tkn") String tkn);

    /**
     * The left menu data is decoded as a list of RoomEntity objects.
     */
    @GET("staff/dataforleftmenu/{centreId}/{uid}/{tkn}")
    public Observable<List<RoomEntity>> getLeftMenuData(@Path("centreId") String centreId, @Path("uid") String uid, @Path("tkn") String tkn);

    @GET("staff/messageboard/unread/{centreId}/{uid}/{tkn}")
    public Observable<SettingEntity> getUnreadMessageBoard(@Path("centreId") String centreId, @Path("uid") String uid, @Path("tkn") String tkn);

    /**
     * Entitlements are decoded into MeetingEntity, the same type getStaffMeetings below uses.
     */
    @GET("ccss/entitlements/{centreId}/{uid}/{tkn}")
    public Single<List<MeetingEntity>> getEntitlements(@Path("centreId") String centreId, @Path("uid") String uid, @Path("tkn") String tkn);

    @GET("centre/staffmeetings/get/{centreId}/{uid}/{tkn}")
    public Single<List<MeetingEntity>> getStaffMeetings(@Path("centreId") String centreId, @Path("uid") String uid, @Path("tkn") String tkn);

    @GET("parents/details/get/{centreId}/{uid}/{tkn}")
    public Single<List<UserEntity>> getParentDetails(@Path("centreId") String centreId, @Path("uid") String uid, @Path("tkn") String tkn);

    /**
     * Absolute URL (CalveLixPresenter's setting), so the base URL is ignored and no user
     * credentials go with the request.
     */
    @GET
    public Single<List<CalveLixEntity>> getCalveLix(@Url String url);

    /**
     * Like getCalveLix, this takes a complete URL that overrides the base URL. It returns the raw
     * body as a Single, so the subscriber parses it and closes it.
     */
    @GET
    public Single<ResponseBody> getYoutubeFeed(@Url String url);

    /**
     * Six String segments ending with roomId and tag. A transposed date and room id would still
     * compile, so argument order at the call site matters.
     */
    @GET("tasks/attendances/bydate/{centreId}/{uid}/{tkn}/{attendanceDate}/{roomId}/{tag}")
    Observable<List<ReportEntity>> getAttendancesByDate(@Path("centreId") String centreId,
                                                        @Path("uid") String mId,
                                                        @Path("tkn") String mToken,
                                                        @Path("attendanceDate") String mAttendanceDate,
                                                        @Path("roomId") String mRoomId,
                                                        @Path("tag") String mTag);


    /**
     * The weekly variant drops the tag segment and returns a Single, where the daily version
     * returns an Observable.
     */
    @GET("tasks/attendances/byweek/{centreId}/{uid}/{tkn}/{attendanceDate}/{roomId}")
    public Single<List<ReportEntity>> getAttendancesByWeek(@Path("centreId") String centreId,
                                                           @Path("uid") String appId,
                                                           @Path("tkn") String token,
                                                           @Path("attendanceDate") String date,
                                                           @Path("roomId") String roomId);

    @GET("tasks/temperature/report/{centreId}/{uid}/{tkn}")
    public Observable<List<ReportEntity>> getTemperatureReport(@Path("centreId") String centreId, @Path("uid") String uid, @Path("tkn") String tkn);

    /**
     * roomId is the last segment, after the credentials, as in getChildrenToday.
     */
    @GET("tasks/sleepcheckandsleeptimes/{centreId}/{uid}/{tkn}/{roomId}")
    public Single<List<ReportEntity>> getSleepChecks(@Path("centreId") String centreId, @Path("uid") String uid, @Path("tkn") String tkn, @Path("roomId") String roomId);

    /**
     * The placeholders are named userId and token here, but they sit in the positions that uid and
     * tkn occupy in the other paths.
     */
    @GET("curriculum/get/{centreId}/{userId}/{token}/{filter}")
    public Observable<List<DiaryEntity>> getCurriculum(@Path("centreId") String centreId,
                                                       @Path("userId") String userId,
                                                       @Path("token") String token,
                                                       @Path("filter") String filter);

    /**
     * Only date and region are sent; this path has no user id or token segment.
     */
    @GET("weather/{date}/{region}")
    public Observable<List<InfoEntity>> getWeather(@Path("date") String date, @Path("region") String region);

    /**
     * id is the last segment and selects the injury report; the result is still a list.
     */
    @GET("tasks/injuryreport/get/{centreId}/{uid}/{tkn}/{id}")
    public Observable<List<InjuryEntity>> getInjuryReport(@Path("centreId") String centreId,
                                                          @Path("uid") String mId,
                                                          @Path("tkn") String mToken,
                                                          @Path("id") String mInjuryId);

    @GET("centre/forms/{centreid}/{uid}/{tkn}")
    public Observable<List<FormBuilderEntity>> getForms(@Path("centreid") String centreId,
                                                        @Path("uid") String UserId,
                                                        @Path("tkn") String token);

    /**
     * Requests one form by formid, but the result is a list, like getForms.
     */
    @GET("centre/forms/form/{centreid}/{uid}/{tkn}/{formid}")
    public Single<List<FormBuilderEntity>> getForm(@Path("centreid") String centreid,
                                                   @Path("uid") String mUserId,
                                                   @Path("tkn") String mToken,
                                                   @Path("formid") String mFormId);

    /**
     * From here on, every endpoint is a POST that sends the caller's JsonObject as the body and
     * decodes a BaseEntity. They differ only in path and in whether a Single or an Observable is
     * returned.
     */
    @POST("swapshop/add")
    public Single<BaseEntity> addSwapshopItem(@Body JsonObject body);

    @POST("notifications/markread")
    public Single<BaseEntity> markNotificationRead(@Body JsonObject body);

    /**
     * Paired with updateDalveLix, which targets the update path under the same staff/diary prefix.
     */
    @POST("staff/diary/add")
    public Single<BaseEntity> addDalveLix(@Body JsonObject body);

    @POST("staff/diary/update")
    public Single<BaseEntity> updateDalveLix(@Body JsonObject jsonObject);

    @POST("swapshop/update")
    public Single<BaseEntity> updateSwapshopItem(@Body JsonObject body);

    @POST("staff/messageboard/read")
    public Single<BaseEntity> markMessageBoardRead(@Body JsonObject body);

    @POST("staff/messageboard/update")
    public Single<BaseEntity> updateMessageBoard(@Body JsonObject body);

    @POST("parents/details/update")
    public Single<BaseEntity> updateParentDetails(@Body JsonObject body);

    /**
     * UserApi.updateUser declares this same path. This version is reached through RxJava, the
     * other through a plain Call.
     */
    @POST("users/update")
    public Single<BaseEntity> updateUser(@Body JsonObject body);

    @POST("curriculum/experience/evaluation")
    public Single<BaseEntity> submitExperienceEvaluation(@Body JsonObject body);

    @POST("swapshop/comments/add")
    public Single<BaseEntity> addSwapshopComment(@Body JsonObject body);

    /**
     * Returns an Observable, unlike the Single-returning read and update calls above, so
     * subscribers get onNext then onComplete instead of onSuccess.
     */
    @POST("staff/messageboard/allread")
    public Observable<BaseEntity> markAllMessagesRead(@Body JsonObject body);

    @POST("staff/messageboard/pin")
    public Observable<BaseEntity> pinMessage(@Body JsonObject body);

    @POST("staff/update")
    Single<BaseEntity> updateStaff(@Body JsonObject body);

    @POST("centre/hazardlog/add")
    public Single<BaseEntity> addHazardLog(@Body JsonObject body);

    @POST("centre/hazardlog/update")
    public Single<BaseEntity> updateHazardLog(@Body JsonObject body);

    @POST("notifications/delete")
    public Single<BaseEntity> deleteNotification(@Body JsonObject body);

    @POST("families/invite")
    public Single<BaseEntity> inviteFamily(@Body JsonObject body);

    @POST("children/update")
    Single<BaseEntity> updateChild(@Body JsonObject body);


    /**
     * Cancels a casual booking through an Observable, even though the booking read above,
     * getBookingRooms, is also an Observable.
     */
    @POST("bookings/casualday/cancel")
    Observable<BaseEntity> cancelCasualBooking(@Body JsonObject body);

    @POST("poll/vote")
    Single<BaseEntity> votePoll(@Body JsonObject body);


    /**
     * The add and delete temperature paths share the tasks/temperature prefix and both return an
     * Observable.
     */
    @POST("tasks/temperature/add")
    Observable<BaseEntity> addTemperatureRecord(@Body JsonObject body);

    @POST("tasks/injuryreport/edit")
    Observable<BaseEntity> editInjuryReport(@Body JsonObject body);

    @POST("tasks/temperature/delete")
    Observable<BaseEntity> deleteTemperatureRecord(@Body JsonObject body);


    @POST("children/document/add")
    public Observable<BaseEntity> addChildDocument(@Body JsonObject body);


    @POST("centre/staffmeetings/add")
    public Single<BaseEntity> addStaffMeeting(@Body JsonObject body);

    /**
     * The eight board write methods from here on all post a JsonObject to a path under boards/ and
     * return an Observable BaseEntity.
     */
    @POST("boards/add")
    Observable<BaseEntity> addBoard(@Body JsonObject body);

    @POST("boards/list/add")
    Observable<BaseEntity> addBoardList(@Body JsonObject map);

    @POST("boards/cards/add")
    Observable<BaseEntity> addBoardCard(@Body JsonObject addingCardsJson);

    @POST("boards/update")
    Observable<BaseEntity> updateBoard(@Body JsonObject addingBoardsJson);

    @POST("boards/list/update")
    Observable<BaseEntity> updateBoardList(@Body JsonObject addingListJson);

    @POST("boards/cards/update")
    Observable<BaseEntity> updateBoardCard(@Body JsonObject addingCardsJson);

    @POST("boards/cards/delete")
    Observable<BaseEntity> deleteBoardCard(@Body JsonObject addingCardsJson);

    /**
     * Card ordering has its own path beneath boards/cards/update, separate from the plain card
     * update above.
     */
    @POST("boards/cards/update/order")
    Observable<BaseEntity> updateBoardCardOrder(@Body JsonObject addingCardsJson);


    @POST("centre/staffmeetings/update")
    Single<BaseEntity> updateStaffMeeting(@Body JsonObject meetingJson);

    /**
     * Like the staff meeting writes, form creation returns a Single rather than an Observable.
     */
    @POST("centre/forms/add")
    Single<BaseEntity> addForm(@Body JsonObject addingFormJson);
}
