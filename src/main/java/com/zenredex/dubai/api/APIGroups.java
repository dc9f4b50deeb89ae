/*
 * Declares Retrofit endpoints for listing, reading, creating, editing and deleting groups and
 * their members. Older calls use a path per operation with the group id in the URL or in multipart
 * parts. Each *New call instead posts a GeneralPrm to the shared processRequestAsync.ashx path,
 * alone or beside an image part, and gets a GeneralResponseD wrapper back. The Observable returns
 * need an RxJava 1 call adapter on the Retrofit instance, and the Call returns must be run with
 * execute or enqueue.
 */
package com.zenredex.dubai.api;

import com.zenredex.dubai.app.GeneralPrm;
import com.zenredex.dubai.app.GeneralResponseD;
import com.zenredex.dubai.models.groups.GroupResponse;
import com.zenredex.dubai.models.groups.GroupsModel;
import com.zenredex.dubai.models.groups.MembersGroupModel;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import rx.Observable;

public interface APIGroups {

    @GET("Groups/all")
    Observable<List<GroupsModel>> groups();
    /**
     * Returns a GeneralResponseD wrapping the list, so callers unwrap it instead of getting the
     * bare List that groups emits.
     */
    @POST("processRequestAsync.ashx")
    Observable<GeneralResponseD<List<GroupsModel>>> groupsNew(@Body GeneralPrm currentPrm);


    /**
     * Retrofit substitutes the int into {groupID}, so groupID 7 requests GetGroup/7.
     */
    @GET("GetGroup/{groupID}")
    Observable<GroupsModel> getGroup(@Path("groupID") int groupID);

    @POST("processRequestAsync.ashx")
    Observable<GeneralResponseD<List<GroupsModel>>> getGroupNew(@Body GeneralPrm currentPrm);

    @GET("ExitGroup/{groupID}")
    Observable<GroupResponse> exitGroup(@Path("groupID") int groupID);

    /**
     * The quote inside the part name adds a filename to the Content-Disposition header Retrofit
     * writes, name="image"; filename="picture.jpg", so the server receives the image as a file
     * part. The userID and date parts are not RequestBody, so the configured converter encodes
     * them.
     */
    @Multipart
    @POST("Groups/createGroup")
    Call<GroupResponse> createGroup(@Part("userID") int userID,
                                    @Part("name") RequestBody name,
                                    @Part("image\"; filename=\"picture.jpg\" ") RequestBody image,
                                    @Part("ids") RequestBody ids, @Part("date") String date);

    @POST("processRequestAsync.ashx")
    Call<GeneralResponseD<List<GroupResponse>>> createGroupNew(@Body GeneralPrm currentPrm);


    /**
     * The image part uses the same filename trick, here picture.jpeg. The prm part carries the
     * GeneralPrm, serialized by the converter, in the same multipart body.
     */
    @Multipart
    @POST("processRequestAsync.ashx")
    Call<GeneralResponseD<List<GroupResponse>>> createGroupWithImageNew(@Part("image\"; filename=\"picture.jpeg\" ")  RequestBody imagebyte,
                                                                        @Part("prm") GeneralPrm currentPrm);


    @Multipart
    @POST("uploadGroupImage")
    Call<GroupResponse> uploadImage(@Part("image\"; filename=\"picture.jpg\" ")  RequestBody imagebyte, @Part("groupID") int groupID);


    @Multipart
    @POST("processRequestAsync.ashx")
    Call<GeneralResponseD<GroupResponse>> uploadImageNew(@Part("image\"; filename=\"picture.jpeg\" ")  RequestBody imagebyte,
                                                         @Part("prm") GeneralPrm currentPrm);




    /**
     * ids is a single int here, so each request carries one member id.
     */
    @Multipart
    @POST("Groups/addMembersToGroup")
    Call<GroupResponse> addMembers(@Part("groupID") int groupID,
                                   @Part("ids") int ids);

    @POST("processRequestAsync.ashx")
    Call<GeneralResponseD<List<GroupResponse>>> addMembersNew(@Body GeneralPrm currentPrm);

    @Multipart
    @POST("Groups/removeMemberFromGroup")
    Call<GroupResponse> removeMember(@Part("groupID") int groupID,
                                     @Part("id") int id);

    @POST("processRequestAsync.ashx")
    Call<GeneralResponseD<List<GroupResponse>>> removeMemberNew(@Body GeneralPrm currentPrm);


    /**
     * makeAdmin and removeAdmin send the same two parts and differ only in path.
     */
    @Multipart
    @POST("Groups/makeMemberAdmin")
    Call<GroupResponse> makeAdmin(@Part("groupID") int groupID,
                                  @Part("id") int id);

    @Multipart
    @POST("Groups/makeAdminMember")
    Call<GroupResponse> removeAdmin(@Part("groupID") int groupID,
                                    @Part("id") int id);

    @GET("GetGroupMembers/{groupID}")
    Observable<List<MembersGroupModel>> groupMembers(@Path("groupID") int groupID);

    @POST("processRequestAsync.ashx")
    Observable<GeneralResponseD<List<MembersGroupModel>>> groupMembersNew(@Body GeneralPrm currentPrm);

    /**
     * Sent as an HTTP DELETE with no body; only the path identifies the group.
     */
    @DELETE("DeleteGroup/{groupID}")
    Observable<GroupResponse> deleteGroup(@Path("groupID") int groupID);




}
