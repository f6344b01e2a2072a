/*
 * Declares the remote HTTP endpoints as a Retrofit interface, so a Retrofit instance can generate
 * an implementation whose methods build and send each request. Most GET endpoints carry a centre
 * id, a user id and a token as URL path segments, and every POST sends a Gson JsonObject as its
 * request body. Each reply is converted into an entity, a list of entities, or a raw ResponseBody
 * that the caller parses itself. Two methods return RxJava Observables instead of Call. The
 * declarations share no state and need no call order among themselves.
 */
package app.api;

import okhttp3.ResponseBody;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.CalendarEntity;
import au.com.dortelio.entity.CasualEntity;
import au.com.dortelio.entity.ChecklistEntity;
import au.com.dortelio.entity.ChildDetailEntity;
import au.com.dortelio.entity.GarnoToEntity;
import au.com.dortelio.entity.ConfigEntity;
import au.com.dortelio.entity.DayAvailabilityEntity;
import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.entity.EvacuationEntity;
import au.com.dortelio.entity.InfoEntity;
import au.com.dortelio.entity.InjuryEntity;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.entity.MedicationEntity;
import au.com.dortelio.entity.SytalioChangePopupEntity;
import au.com.dortelio.entity.NotificationEntity;
import au.com.dortelio.entity.OutcomeEntity;
import au.com.dortelio.entity.ProgramEntity;
import au.com.dortelio.entity.QipEntity;
import au.com.dortelio.entity.ReflectionEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.entity.UploadTagEntity;
import au.com.dortelio.entity.UserEntity;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import java.util.List;

public interface ApiService {
    /**
     * Every Call returned here is single-use: run it once with execute or enqueue, and clone it to
     * repeat the request. Path values are percent-encoded by Retrofit, so reserved characters such
     * as spaces are escaped rather than sent raw.
     */
    @GET("centres/qip/{centreid}/{uid}/{tkn}")
    Call<QipEntity> getQip(@Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token);

    /**
     * The child id is the last segment, after the usual centre, user and token triple. The reply
     * is a JSON array mapped to a list.
     */
    @GET("children/medication/{centreid}/{uid}/{tkn}/{childId}")
    Call<List<MedicationEntity>> getChildMedication(@Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("childId") String childId);

    /**
     * The JsonObject body is written by the converter factory registered on the Retrofit instance,
     * so that instance needs a converter that can serialize Gson types. The reply is parsed into
     * BaseEntity, the shape that most POST methods here share.
     */
    @POST("centres/qip/update")
    Call<BaseEntity> updateQip(@Body JsonObject jsonObject);

    /**
     * An Observable return type only works if the Retrofit instance has an RxJava 2 call adapter
     * registered. Without one, Retrofit rejects the method when it is first used. Each
     * subscription sends its own request.
     */
    @GET("bookings/waitlist/{centreId}/{uid}/{tkn}")
    io.reactivex.Observable<List<CasualEntity>> getWaitlistBookings(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);

    /**
     * This URL is also declared by getCentreInfo, which parses the reply as a list of InfoEntity.
     * A change to this path affects both methods. It takes only the centre id and sends no user id
     * or token.
     */
    @GET("centres/get/{centreId}")
    Call<List<ConfigEntity>> getCentreConfig(@Path("centreId") String centreId);

    @GET("children/get/{centreId}/{uid}/{tkn}")
    Call<List<UserEntity>> getChildren(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);

    @POST("children/handover/add")
    Call<BaseEntity> addChildHandover(@Body JsonObject jsonObject);

    @POST("media/comments")
    Call<BaseEntity> addMediaComment(@Body JsonObject jsonObject);

    @POST("staff/status/update")
    Call<BaseEntity> updateStaffStatus(@Body JsonObject jsonObject);

    /**
     * Unlike getRelatedPost, which is a GET with the post id in the path, this POST carries its
     * criteria in the JSON body. The reply is read as an ArrayList rather than a List.
     */
    @POST("posts/related")
    Call<java.util.ArrayList<MediaEntity>> getRelatedPosts(@Body JsonObject jsonObject);

    @POST("centres/policies/feedback")
    Call<BaseEntity> submitPolicyFeedback(@Body JsonObject jsonObject);

    /**
     * The URL order is centreid, uid, tkn, while the parameters come in the order apiType, userId,
     * token, centreId. Retrofit still fills them correctly because it matches by name. The ints
     * are written as decimal text, so limit 20 and skip 40 end the URL with "/20/40". The raw
     * ResponseBody must be read and closed by the caller.
     */
    @GET("timeline/{apitType}/{centreid}/{uid}/{tkn}/{filterby}/{limit}/{skip}")
    Call<ResponseBody> getTimeline(@Path("apitType") String apiType, @Path("uid") String userId, @Path("tkn") String token, @Path("centreid") String centreId, @Path("filterby") String filterBy,@Path("limit") int limit, @Path("skip") int skip);


    /**
     * Here filter comes after limit and skip. In getTimeline, filterby comes before them. With
     * limit 10 and skip 0 the URL ends "/10/0/" followed by the filter.
     */
    @GET("staff/messageboard/{centreId}/{uid}/{tkn}/{limit}/{skip}/{filter}")
    Call<ResponseBody> getStaffMessageboard(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token,@Path("limit") int limit, @Path("skip") int skip,@Path("filter") String filter);

    /**
     * startDate is inserted as given, apart from percent-encoding. Any date format the endpoint
     * needs has to be produced by the caller.
     */
    @GET("staff/timesheet/{centreId}/{uid}/{tkn}/{startDate}")
    Call<ResponseBody> getStaffTimesheet(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token,@Path("startDate") String startDate);

    @POST("staff/messageboard/like")
    Call<BaseEntity> likeStaffMessage(@Body JsonObject jsonObject);

    /**
     * The centre id comes last here, after the token. Most other endpoints put it first.
     */
    @GET("staff/responsibleperson/{uid}/{tkn}/{centreId}")
    Call<ResponseBody> getResponsiblePerson(@Path("uid") String userId, @Path("tkn") String token, @Path("centreId") String centreId);


    @GET("media/nottagged/{centreId}/{uid}/{tkn}")
    Call<List<UserEntity>> getUntaggedMediaUsers(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);

    @GET("centres/evacuation/{centreid}/{uid}/{tkn}")
    Call<EvacuationEntity> getEvacuationPlan(@Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token);

    /**
     * The week start is appended after the token as a plain string segment. The reply is a list
     * with one RosterEntity per element.
     */
    @GET("staff/roster/{centreId}/{uid}/{tkn}/{weekStarting}")
    Call<List<RosterEntity>> getStaffRoster(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token,@Path("weekStarting") String weekStarting);

    @POST("tasks/privatenotes/add")
    Call<BaseEntity> addPrivateNote(@Body JsonObject jsonObject);

    @POST("tasks/nappychanges/update")
    Call<BaseEntity> updateSytalioChange(@Body JsonObject jsonObject);

    /**
     * postId is the first URL segment but the last parameter. The name-based matching keeps the
     * two orders independent.
     */
    @GET("media/getdetails/{postId}/{centreid}/{uid}/{tkn}")
    Call<MediaEntity> getMediaDetails(@Path("uid") String userId, @Path("tkn") String token, @Path("centreid") String centreId, @Path("postId") String postId);

    @GET("events/getpdf/{centreid}/{uid}/{tkn}")
    Call<List<CalendarEntity>> getCalendarPdf(@Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token);

    @GET("staff/reflections/get/{centreId}/{uid}/{tkn}")
    Call<List<ReflectionEntity>> getStaffReflections(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);

    @GET("centres/policies/{centreId}/{uid}/{tkn}")
    Call<List<SettingEntity>> getCentrePolicies(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);

    /**
     * This is one of only two POST methods whose reply is not BaseEntity. The server's reply here
     * is parsed as a MediaEntity.
     */
    @POST("media/activity/like")
    Call<MediaEntity> likeMediaActivity(@Body JsonObject jsonObject);

    /**
     * This endpoint takes only a report date. Compare getChecklistByDate, which adds a filter
     * segment before the date.
     */
    @GET("tasks/checklisttype/{centreId}/{uid}/{tkn}/{reportDate}")
    Call<List<ChecklistEntity>> getChecklistByType(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token,@Path("reportDate") String reportDate);

    @POST("centres/evacuation/update")
    Call<BaseEntity> updateEvacuationPlan(@Body JsonObject jsonObject);

    /**
     * Year and month are passed as strings and inserted as given, as two segments ahead of the
     * centre id. Any padding the endpoint relies on is the caller's job.
     */
    @GET("events/get/{year}/{month}/{centreid}/{uid}/{tkn}")
    Call<ResponseBody> getEvents(@Path("year") String year, @Path("month") String month,@Path("centreid") String centreId,@Path("uid") String userId,@Path("tkn") String token);

    /**
     * This has the same Observable contract as getWaitlistBookings: it needs the RxJava 2 adapter,
     * and each subscription sends its own request.
     */
    @GET("bookings/booked/{centreId}/{uid}/{tkn}")
    io.reactivex.Observable<List<CasualEntity>> getBookedBookings(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);

    /**
     * The trailing slash is sent as written. This differs from the waitlist GET above only by the
     * HTTP method and the missing path segments.
     */
    @POST("bookings/waitlist/")
    Call<BaseEntity> addWaitlistBooking(@Body JsonObject jsonObject);

    @POST("tasks/nappychanges/delete")
    Call<BaseEntity> deleteSytalioChange(@Body JsonObject jsonObject);

    @POST("curriculum/updatefamilyfeedback")
    Call<BaseEntity> updateFamilyFeedback(@Body JsonObject jsonObject);

    @POST("curriculum/updatecompleted")
    Call<BaseEntity> updateCurriculumCompleted(@Body JsonObject jsonObject);

    @POST("children/nonattendance")
    Call<BaseEntity> addNonattendance(@Body JsonObject jsonObject);

    @POST("tasks/checklist/update")
    Call<BaseEntity> updateChecklist(@Body JsonObject jsonObject);

    @POST("tasks/bottles/receipt")
    Call<BaseEntity> addBelviRen(@Body JsonObject jsonObject);


    @POST("children/attendance/update")
    Call<BaseEntity> updateChildAttendance(@Body JsonObject jsonObject);

    /**
     * The filter segment precedes the date. Swapping the two arguments would still build a URL,
     * just with the values in the wrong segments.
     */
    @GET("tasks/checklistbydate/{centreId}/{uid}/{tkn}/{filter}/{date}")
    Call<List<ChecklistEntity>> getChecklistByDate(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token,@Path("filter") String filter,@Path("date") String date);


    @POST("tasks/sunscreen/delete")
    Call<BaseEntity> deleteSunscreen(@Body JsonObject jsonObject);

    @POST("children/belvelix/add")
    Call<BaseEntity> addBelvelix(@Body JsonObject jsonObject);

    @GET("tasks/sunscreen/report/{centreId}/{uid}/{tkn}")
    Call<List<ReportEntity>> getSunscreenReport(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);


    @POST("media/post/delete")
    Call<BaseEntity> deleteMediaPost(@Body JsonObject jsonObject);

    /**
     * This URL is also declared by getSytalioChangePopup and getChildDetail. The three methods
     * differ only in the type the response is parsed into. A change to this endpoint's path or
     * response shape affects all three.
     */
    @GET("children/dailystats/{centreId}/{uid}/{tkn}/{childId}/{date}")
    Call<ResponseBody> getDailyStats(@Path("centreId") String centreId, @Path("uid") String uid, @Path("tkn") String tkn,@Path("childId") String childId,@Path("date") String date);

    /**
     * These placeholders are named userId and token rather than uid and tkn. Only the match
     * between the annotation and the braces matters.
     */
    @GET("curriculum/getdetails/{centreId}/{userId}/{token}/{programId}")
    Call<List<ProgramEntity>> getProgramDetails(@Path("centreId") String centreId, @Path("userId") String userId, @Path("token") String token, @Path("programId") String programId);

    /**
     * roomName is free text placed in the path. Spaces in it are percent-encoded, and a null name
     * throws before any request is made.
     */
    @GET("tasks/nappychangestoday/{centreId}/{uid}/{tkn}/{roomName}")
    Call<List<ReportEntity>> getSytalioChangesToday(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("roomName") String roomName);

    @POST("events/rsvp")
    Call<BaseEntity> rsvpEvent(@Body JsonObject jsonObject);

    /**
     * Placeholder names are case-sensitive, so the annotation must use "CentreId" exactly as the
     * URL does. A mismatch makes Retrofit throw when the method is first used. No user id or token
     * is sent.
     */
    @GET("centres/weather/{CentreId}/{location}")
    Call<List<InfoEntity>> getWeather(@Path("CentreId") String centreId, @Path("location") String location);

    @POST("children/medication/add")
    Call<BaseEntity> addChildMedication(@Body JsonObject jsonObject);

    @POST("tasks/sunscreen/update")
    Call<BaseEntity> updateSunscreen(@Body JsonObject jsonObject);

    @POST("visitors/log")
    Call<BaseEntity> logVisitor(@Body JsonObject jsonObject);


    /**
     * This endpoint takes no centre id, only the user id and token.
     */
    @GET("children/getcheckin/{uid}/{tkn}")
    Call<List<UserEntity>> getCheckInState(@Path("uid") String uid, @Path("tkn") String tkn);

    @GET("staff/location/{centreId}/{uid}/{tkn}")
    Call<List<UserEntity>> getStaffLocation(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);

    @POST("staff/checkinout/pin")
    Call<BaseEntity> checkInOutStaffPIN(@Body JsonObject jsonObject);

    @POST("staff/reflection/update")
    Call<BaseEntity> updateStaffReflection(@Body JsonObject jsonObject);

    @GET("children/getbyparent/{centreId}/{uid}/{tkn}")
    Call<List<UserEntity>> getChildrenByParent(@Path("centreId") String centreId, @Path("uid") String uid, @Path("tkn") String tkn);

    /**
     * This GET returns a BaseEntity for the post. The similarly named POST getRelatedPosts returns
     * a list of MediaEntity.
     */
    @GET("media/getrelatedposts/{postId}/{centreid}/{uid}/{tkn}")
    Call<BaseEntity> getRelatedPost(@Path("postId") String postId, @Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token);

    @GET("staff/diary/{centreId}/{uid}/{tkn}")
    Call<ResponseBody> getDalveLix(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);

    @GET("curriculum/get/{centreId}/{userId}/{token}/{filter}")
    Call<List<DiaryEntity>> getCurriculum(@Path("centreId") String centreId, @Path("userId") String userId, @Path("token") String token,@Path("filter") String filter);


    @GET("tasks/allergies/{centreId}/{uid}/{tkn}")
    Call<List<UserEntity>> getAllergiesUsers(@Path("centreId") String centreId, @Path("uid") String uid, @Path("tkn") String tkn);

    /**
     * staffId takes the place of the usual uid, and the centre id comes last after the token.
     */
    @GET("staff/centrestatus/{staffId}/{tkn}/{centreId}")
    Call<BaseEntity> getStaffCentreStatus(@Path("staffId") String staffId, @Path("tkn") String token, @Path("centreId") String centreId);

    @GET("centres/usefulwebsites/{centreId}/{uid}/{tkn}")
    Call<List<SettingEntity>> getCentreUsefulWebsites(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);

    @POST("waitlist/add")
    Call<BaseEntity> addWaitlist(@Body JsonObject jsonObject);

    // Note: the token comes before the user id in this signature.
    @GET("children/getdailydiary/{centreid}/{uid}/{tkn}")
    Call<List<DiaryEntity>> getChildrenDailyDiary(@Path("centreid") String centreId, @Path("tkn") String token, @Path("uid") String userId);

    @POST("media/post/pin")
    Call<BaseEntity> pinMediaPost(@Body JsonObject jsonObject);

    /**
     * The search keyword becomes one percent-encoded path segment, so a space in it is sent as
     * %20. The raw ResponseBody is left for the caller to parse and close.
     */
    @GET("children/search/{centreId}/{uid}/{tkn}/{searchfor}")
    Call<ResponseBody> searchChildren(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("searchfor") String keyword);

    @POST("staff/documents/acknowledge")
    Call<BaseEntity> acknowledgeStaffDocument(@Body JsonObject jsonObject);

    @GET("staff/documents/{centreId}/{uid}/{tkn}")
    Call<List<SettingEntity>> getStaffDocuments(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);

    @POST("media/activity/track")
    Call<BaseEntity> trackMediaActivity(@Body JsonObject jsonObject);

    /**
     * The paging works as in getTimeline, with limit before skip. The reply stays raw, unlike
     * getStaffNotifications, which maps the same shape of URL under notifications/staff into a
     * typed list.
     */
    @GET("notifications/get/{centreid}/{uid}/{tkn}/{limit}/{skip}")
    Call<ResponseBody> getNotification(@Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("limit") int limit, @Path("skip") int skip);

    @POST("media/post/update")
    Call<BaseEntity> updateMediaPost(@Body JsonObject jsonObject);

    /**
     * This uses the same dailystats URL as getDailyStats. Only fields that SytalioChangePopupEntity
     * declares are read from the response.
     */
    @GET("children/dailystats/{centreId}/{uid}/{tkn}/{childId}/{date}")
    Call<SytalioChangePopupEntity> getSytalioChangePopup(@Path("centreId") String centreId, @Path("uid") String uid, @Path("tkn") String tkn,@Path("childId") String childId,@Path("date") String date);

    @POST("media/comments/delete")
    Call<BaseEntity> deleteMediaComment(@Body JsonObject jsonObject);

    @POST("tasks/dailyinformationv3/update")
    Call<BaseEntity> updateDailyInfo(@Body JsonObject jsonObject);

    @POST("centres/qip/feedback")
    Call<BaseEntity> submitFeedbackQip(@Body JsonObject jsonObject);

    @POST("centre/documents/acknowledge")
    Call<BaseEntity> acknowledgeCentreDocument(@Body JsonObject jsonObject);

    @GET("notifications/staff/{centreid}/{uid}/{tkn}/{limit}/{skip}")
    Call<List<NotificationEntity>> getStaffNotifications(@Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("limit") int limit, @Path("skip") int skip);


    @POST("staff/documents/feedback")
    Call<BaseEntity> submitFeedbackStaffDocument(@Body JsonObject jsonObject);

    @GET("centres/reenrolment/get/{centreid}/{uid}/{tkn}")
    Call<InfoEntity> getReenrolment(@Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token);


    @POST("media/activity/likecomment")
    Call<BaseEntity> likeMediaComment(@Body JsonObject jsonObject);

    @POST("tasks/bottles/delete")
    Call<BaseEntity> deleteBottleRecord(@Body JsonObject jsonObject);

    @GET("children/goals/{centreId}/{uid}/{tkn}/{childId}")
    Call<List<GarnoToEntity>> getChildGoals(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token,@Path("childId") String childId);

    @GET("tasks/getcustomtags/{centreId}/{uid}/{tkn}")
    Call<List<OutcomeEntity>> getCustomTag(@Path("centreId") String centreId, @Path("uid") String uid, @Path("tkn") String tkn);

    /**
     * childId sits between the centre id and the user id here, not at the end. Each array element
     * in the reply is read as a single String.
     */
    @GET("children/devmilestones/{centreId}/{childId}/{uid}/{tkn}")
    Call<List<String>> getDevMilestones(@Path("centreId") String centreId,@Path("childId") String childId,  @Path("uid") String uid, @Path("tkn") String tkn);

    @POST("children/excursions/update")
    Call<BaseEntity> normalExcursion(@Body JsonObject jsonObject);

    @POST("staff/children/checkin")
    Call<BaseEntity> checkInChild(@Body JsonObject jsonObject);

    @POST("tasks/calvotor/deletev2")
    Call<BaseEntity> deleteCalvoTor(@Body JsonObject jsonObject);

    @GET("tasks/gettags/{centreId}/{uid}/{tkn}")
    Call<UploadTagEntity> getTags(@Path("centreId") String centreId, @Path("uid") String uid, @Path("tkn") String tkn);

    /**
     * This method combines both parameter kinds. The id is inserted into the URL path, while the
     * JsonObject is sent as the body.
     */
    @POST("children/medication/update/{id}")
    Call<BaseEntity> updateChildMedication(@Body JsonObject jsonObject, @Path("id") String id);

    @POST("staff/messageboard/delete")
    Call<BaseEntity> deleteStaffMessage(@Body JsonObject jsonObject);

    @POST("centres/reenrolment/add")
    Call<BaseEntity> addReenrolment(@Body JsonObject jsonObject);

    /**
     * Only the post id and the centre id are sent, with no user id or token segments.
     */
    @GET("media/likes/get/{postId}/{centreId}")
    Call<List<UserEntity>> getMediaLikes(@Path("postId") String postId, @Path("centreId") String centreId);

    @POST("tasks/notes/add")
    Call<BaseEntity> addNotes(@Body JsonObject jsonObject);

    /**
     * This shares its URL with getCentreConfig but maps the reply to InfoEntity. Calling both
     * sends two separate requests for the same data.
     */
    @GET("centres/get/{centreId}")
    Call<List<InfoEntity>> getCentreInfo(@Path("centreId") String centreId);

    @GET("centres/rooms/{centreId}/{uid}/{tkn}")
    Call<ResponseBody> getCentreRooms(@Path("centreId") String centreId, @Path("uid") String uid, @Path("tkn") String tkn);

    @POST("staff/checkinout/admin")
    Call<BaseEntity> checkInOutStaffAdmin(@Body JsonObject jsonObject);

    @GET("staff/personaldocuments/{centreId}/{uid}/{tkn}")
    Call<List<SettingEntity>> getPersonalDocuments(@Path("centreId") String centreId, @Path("uid") String uid, @Path("tkn") String tkn);

    @POST("tasks/calvotor/updatev2")
    Call<BaseEntity> updateCalvoTor(@Body JsonObject jsonObject);

    @POST("staff/children/checkout")
    Call<BaseEntity> checkOutChild(@Body JsonObject jsonObject);

    /**
     * childId follows the centre id and precedes uid and tkn, an order shared with
     * getDevMilestones.
     */
    @GET("children/documents/{centreId}/{childId}/{uid}/{tkn}")
    Call<List<InfoEntity>> getChildDocuments(@Path("centreId") String centreId, @Path("childId") String childId, @Path("uid") String uid, @Path("tkn") String tkn);

    @POST("tasks/injuryreport/add")
    Call<BaseEntity> addInjuryReport(@Body JsonObject jsonObject);


    @GET("staff/messageboard/message/{centreId}/{uid}/{tkn}/{messageId}")
    Call<MediaEntity> getStaffMessage(@Path("centreId") String centreId, @Path("uid") String uid, @Path("tkn") String tkn, @Path("messageId") String messageId);

    /**
     * roomId comes right after the centre id, before the user id and token.
     */
    @GET("tasks/dailyinformationbyroom/{centreId}/{roomId}/{uid}/{tkn}")
    Call<ResponseBody> getDailyInfoByRoom(@Path("centreId") String centreId, @Path("roomId") String roomId, @Path("uid") String uid, @Path("tkn") String tkn);

    @POST("newsletter/track")
    Call<BaseEntity> trackNewsletter(@Body JsonObject jsonObject);

    /**
     * This posts to a secondentry path. Later changes go through updateAttendances instead.
     */
    @POST("tasks/attendances/secondentry")
    Call<BaseEntity> addAttendances(@Body JsonObject jsonObject);

    @GET("visitors/get/{centreid}/{uid}/{tkn}")
    Call<List<UserEntity>> getVisitors(@Path("centreid") String centreId, @Path("uid") String uid, @Path("tkn") String tkn);
    @POST("staff/messageboard/comment/delete")
    Call<BaseEntity> deleteStaffComment(@Body JsonObject jsonObject);
    @POST("staff/messageboard/add")
    Call<BaseEntity> addStaffPost(@Body JsonObject jsonObject);
    @POST("staff/messageboard/comment")
    Call<BaseEntity> addStaffToComment(@Body JsonObject jsonObject);
    @POST("media/post")
    Call<BaseEntity> addMediaPost(@Body JsonObject jsonObject);
    @POST("curriculum/stafffeedback")
    Call<BaseEntity> submitFeedbackCurriculum(@Body JsonObject jsonObject);
    /**
     * Here the same dailystats response is mapped to ChildDetailEntity. Each of the three methods
     * sends its own request, so using two of them for one child and date fetches the data twice.
     */
    @GET("children/dailystats/{centreId}/{uid}/{tkn}/{childId}/{date}")
    Call<ChildDetailEntity> getChildDetail(@Path("centreId") String centreId, @Path("uid") String uid, @Path("tkn") String tkn, @Path("childId") String childId, @Path("date") String date);
    @POST("notifications/push")
    Call<BaseEntity> pushNotifications(@Body JsonObject jsonObject);
    /**
     * The filter segment comes before weekStarting. Both are plain strings placed in the path as
     * given.
     */
    @GET("bookings/vacancy/{centreId}/{uid}/{tkn}/{filter}/{weekStarting}")
    Call<List<DayAvailabilityEntity>> getBookingVacancy(@Path("centreId") String centreId, @Path("uid") String uid, @Path("tkn") String tkn, @Path("filter") String filter, @Path("weekStarting") String weekStarting);
    /**
     * filterBy is the first segment, and skip comes before limit, the reverse of getTimeline. With
     * skip 0 and limit 20 the URL ends "/0/20".
     */
    @GET("children/attendances/{filterBy}/{centreId}/{childId}/{uid}/{tkn}/{skip}/{limit}")
    Call<List<ReportEntity>> getChildAttendances(@Path("centreId") String centreId, @Path("filterBy") String filterBy, @Path("childId") String childId, @Path("uid") String uid, @Path("tkn") String tkn, @Path("skip") int skip,@Path("limit") int limit);
    @POST("tasks/bottles/update")
    Call<BaseEntity> updateBottleRecord(@Body JsonObject jsonObject);
    @POST("tasks/attendances/update")
    Call<BaseEntity> updateAttendances(@Body JsonObject jsonObject);
    @POST("staff/rp/signin")
    Call<BaseEntity> signInResponsiblePerson(@Body JsonObject jsonObject);
    @GET("tasks/injuryreport/child/{centreId}/{uid}/{tkn}/{childId}")
    Call<List<InjuryEntity>> getChildrenInjuryReports(@Path("centreId") String centreId, @Path("uid") String uid, @Path("tkn") String tkn,@Path("childId") String childId);
    @POST("bookings/casualday")
    Call<BaseEntity> addCasualBooking(@Body JsonObject jsonObject);
    @POST("staff/reflection/add")
    Call<BaseEntity> addStaffReflection(@Body JsonObject jsonObject);
    /**
     * The status string is the final path segment and selects which centre reports the endpoint
     * returns.
     */
    @GET("tasks/centresincidentreports/{centreId}/{uid}/{tkn}/{status}")
    Call<List<InjuryEntity>> getCentreInjuryReports(@Path("centreId") String centreId, @Path("uid") String uid, @Path("tkn") String tkn,@Path("status") String status);
    /**
     * A single event id still yields a list, because the reply is parsed as a JSON array.
     */
    @GET("events/getbyid/{centreid}/{uid}/{tkn}/{eventid}")
    Call<List<CalendarEntity>> getCalendarById(@Path("centreid") String centreId, @Path("uid") String uid, @Path("tkn") String tkn,@Path("eventid") String eventId);
    /**
     * This is paged like getTimeline, with limit then skip, but the reply is mapped directly to a
     * list of MediaEntity.
     */
    @GET("timeline/getcollage/{centreid}/{uid}/{tkn}/{limit}/{skip}")
    Call<List<MediaEntity>> getMediaByCollage(@Path("uid") String uid, @Path("tkn") String tkn, @Path("centreid") String centreId,@Path("limit") int limit,@Path("skip") int skip);
    /**
     * Only the centre id is sent. The reply is read into BaseEntity.
     */
    @GET("media/checklimit/{centreid}")
    Call<BaseEntity> checkMediaLimit(@Path("centreid") String centreId);
    /**
     * This endpoint is keyed by room id, while getSytalioChangesToday takes a room name in the
     * same position.
     */
    @GET("tasks/nappychanges/{centreId}/{uid}/{tkn}/{roomId}")
    Call<List<UserEntity>> getSytalioChanges(@Path("centreId") String centreId, @Path("uid") String uid, @Path("tkn") String tkn, @Path("roomId") String roomId);
    @POST("tasks/injuryreport/update")
    Call<BaseEntity> updateInjuryReport(@Body JsonObject jsonObject);
    // daily room reports and report history
    @GET("tasks/bottles/{centreId}/{roomId}/{uid}/{tkn}")
    Call<ResponseBody> getBottleReports(@Path("centreId") String centreId, @Path("roomId") String roomId, @Path("uid") String uid, @Path("tkn") String tkn);
    // a curriculum program's evaluation and reflection (UpdateProgramActivity)
    @POST("curriculum/updateprogram")
    Call<BaseEntity> updateProgram(@Body JsonObject jsonObject);
}
