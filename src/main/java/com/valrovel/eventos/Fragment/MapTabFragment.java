/*
 * Displays a zoomable map image loaded from a URL passed in the fragment arguments. onCreateView
 * shows a progress bar and starts a Glide request into the TouchImageView, and the request
 * listener hides the bar once the image is ready. onStart reports an analytics screen view.
 */
package com.valrovel.eventos.Fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.TouchImageView;
import com.valrovel.eventos.R;

public class MapTabFragment extends Fragment {
    ProgressBar progressBar;
    Activity act;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {// Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.fragment_preview, container,false);
        act =getActivity();
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        // The URL comes from the "Url_Map" argument.
        String sUrl = getArguments().getString("Url_Map");

        TouchImageView imgMapa = (TouchImageView) v.findViewById(R.id.imgFoto);
        progressBar.setVisibility(View.VISIBLE);
        // override caps the decoded size at 2000x1000 pixels and fitCenter keeps the aspect ratio
        // inside that box, so a 4000x1000 source decodes to about 2000x500. DiskCacheStrategy.ALL
        // keeps both the source and the resized result on disk.
        Glide.with(act)
                .load(sUrl)
                .fitCenter()
                .override(2000, 1000)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(new ColorDrawable(ContextCompat.getColor(act, android.R.color.darker_gray)))
                .crossFade()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on and set the gray error drawable; the
                        // progress bar is hidden only in onResourceReady, so it is not hidden on
                        // this path.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (progressBar!=null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        // Returning false lets Glide put the image into the view with the
                        // cross-fade.
                        return false;
                    }
                })
                .into(imgMapa);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Aplication.sendAnalytics(String.valueOf("Mapas fragment"), getActivity());
    }

}
