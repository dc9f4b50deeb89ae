/*
 * Finds the message and button views of OutDateActivity by id, failing if either is missing, and
 * casts them into its fields. Unbinding clears both fields.
 */
package com.zenredex.dubai.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.zenredex.dubai.R;

public class OutDateActivity$$ViewBinder<T extends OutDateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.update_message, "field 'updateMessage'");
    target.updateMessage = finder.castView(view, R.id.update_message, "field 'updateMessage'");
    view = finder.findRequiredView(source, R.id.update_app, "field 'updateBtn'");
    target.updateBtn = finder.castView(view, R.id.update_app, "field 'updateBtn'");
  }

  @Override
  public void unbind(T target) {
    // Dropping these references lets the activity's views be released.
    target.updateMessage = null;
    target.updateBtn = null;
  }
}
