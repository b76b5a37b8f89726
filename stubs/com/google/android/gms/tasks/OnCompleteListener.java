// Stand-in for Play services' OnCompleteListener (the Firebase stand-in's task callback).
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
