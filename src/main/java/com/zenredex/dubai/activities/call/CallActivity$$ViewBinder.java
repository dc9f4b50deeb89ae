/*
 * Binds the fourteen views of the call screen to the matching package-visible fields of a
 * CallActivity, and clears them again. bind finds each view by its resource id in the given
 * source, casts it to the field's declared type and assigns it. unbind sets the same fields back
 * to null. CallActivity.onCreate calls ButterKnife.bind, which reaches bind, so the fields can be
 * used only after that call and until unbind runs.
 */
package com.zenredex.dubai.activities.call;

import android.view.View;

import butterknife.ButterKnife;

import com.zenredex.dubai.R;

/**
 * Typed on T so the binder can assign CallActivity's package-visible view fields directly, without
 * reflection.
 */
public class CallActivity$$ViewBinder<T extends CallActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the source, so every id here must exist in
   * the layout that was set before binding. The quoted string names the field in that error, and
   * castView casts the view to the field's type, for example R.id.switch_camera to
   * AppCompatImageView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each pair of lines below finds and then casts one
    // view.
    View view;
    view = finder.findRequiredView(source, R.id.gl_surface_view, "field 'glSurfaceView'");
    target.glSurfaceView = finder.castView(view, R.id.gl_surface_view, "field 'glSurfaceView'");
    view = finder.findRequiredView(source, R.id.call_timer, "field 'callTimer'");
    target.callTimer = finder.castView(view, R.id.call_timer, "field 'callTimer'");
    view = finder.findRequiredView(source, R.id.call_status, "field 'callStatus'");
    target.callStatus = finder.castView(view, R.id.call_status, "field 'callStatus'");
    view = finder.findRequiredView(source, R.id.connection_status, "field 'connectionStatus'");
    target.connectionStatus = finder.castView(view, R.id.connection_status, "field 'connectionStatus'");
    view = finder.findRequiredView(source, R.id.video_call_layout, "field 'videoCallLayout'");
    target.videoCallLayout = finder.castView(view, R.id.video_call_layout, "field 'videoCallLayout'");
    view = finder.findRequiredView(source, R.id.calling_layout, "field 'callingLayout'");
    target.callingLayout = finder.castView(view, R.id.calling_layout, "field 'callingLayout'");
    view = finder.findRequiredView(source, R.id.caller_image, "field 'callerImageView'");
    target.callerImageView = finder.castView(view, R.id.caller_image, "field 'callerImageView'");
    view = finder.findRequiredView(source, R.id.caller_phone, "field 'callerPhoneField'");
    target.callerPhoneField = finder.castView(view, R.id.caller_phone, "field 'callerPhoneField'");
    view = finder.findRequiredView(source, R.id.call_title, "field 'callTitle'");
    target.callTitle = finder.castView(view, R.id.call_title, "field 'callTitle'");
    view = finder.findRequiredView(source, R.id.voice_pulsator, "field 'voicePulsator'");
    target.voicePulsator = finder.castView(view, R.id.voice_pulsator, "field 'voicePulsator'");
    view = finder.findRequiredView(source, R.id.switch_camera, "field 'switchCamera'");
    target.switchCamera = finder.castView(view, R.id.switch_camera, "field 'switchCamera'");
    view = finder.findRequiredView(source, R.id.hang_up, "field 'hangUpBtn'");
    target.hangUpBtn = finder.castView(view, R.id.hang_up, "field 'hangUpBtn'");
    view = finder.findRequiredView(source, R.id.hang_up_layout, "field 'hangUpLayout'");
    target.hangUpLayout = finder.castView(view, R.id.hang_up_layout, "field 'hangUpLayout'");
    view = finder.findRequiredView(source, R.id.mic_toggle, "field 'micToggle'");
    target.micToggle = finder.castView(view, R.id.mic_toggle, "field 'micToggle'");
  }

  /**
   * Drops every reference that bind set, so the activity no longer holds its views. Code that runs
   * after this finds each field null.
   */
  @Override public void unbind(T target) {
    target.glSurfaceView = null;
    target.callTimer = null;
    target.callStatus = null;
    target.connectionStatus = null;
    target.videoCallLayout = null;
    target.callingLayout = null;
    target.callerImageView = null;
    target.callerPhoneField = null;
    target.callTitle = null;
    target.voicePulsator = null;
    target.switchCamera = null;
    target.hangUpBtn = null;
    target.hangUpLayout = null;
    target.micToggle = null;
  }
}
