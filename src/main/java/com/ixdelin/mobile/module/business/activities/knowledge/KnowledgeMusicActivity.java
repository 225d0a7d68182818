package com.ixdelin.mobile.module.business.activities.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.business.models.Chapter;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.AMEvent;

import org.greenrobot.eventbus.EventBus;

import app.api3.MallApi;
import app.knowledge.ui.ChapterPopup;
import app.util.MessageUtil;

import player.PlayerManager;

/**
 * A course chapter's audio; the chapter becomes the player's current one
 * ({@link PlayerManager}, a trial play while the course is not bought) and the course's chapter
 * list is told. Opened from a course's chapter list
 * ({@code intent_key_chapter_id}, {@code intent_key_product_id}, {@code have_buy}) once the list's
 * bought-or-trial check lets the chapter open; shows the chapter the server sends.
 */
public class KnowledgeMusicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleView = new TextView(this);
        Button chaptersButton = new Button(this);
        chaptersButton.setText(com.ixdelin.mobile.appmaker.R.string.mcategory_chapter_list);
        // The course's chapters in the player's popup; a chapter picked there plays in its place.
        chaptersButton.setOnClickListener(v -> new ChapterPopup(this)
                .setProductId(getIntent().getStringExtra("intent_key_product_id"))
                .setSourceTag(getIntent().getStringExtra("intent_key_chapter_id"))
                .setOffset(0)
                .setOnChapterClickListener(chapter -> {
                    startActivity(new Intent(getIntent()).putExtra("intent_key_chapter_id", chapter.getId()).putExtra("chapter", chapter));
                    finish();
                })
                .show());
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(titleView);
        content.addView(chaptersButton);
        setContentView(content);
        PlayerManager.play(getIntent().getStringExtra("intent_key_chapter_id"), !getIntent().getBooleanExtra("have_buy", false));
        EventBus.getDefault().postSticky(new AMEvent.UpdateAdapter(getIntent().getStringExtra("intent_key_chapter_id")));
        MallApi.getInstance().loadChapter(getIntent().getStringExtra("intent_key_chapter_id"), new ApiCallbacks.ApiCallback<Chapter>() {
            @Override
            public void onSuccess(Chapter chapter) {
                titleView.setText(chapter.getChapterTitle());
            }

            @Override
            public void onFail(Throwable t) {
                MessageUtil.showErrorToast(KnowledgeMusicActivity.this, t);
            }
        });
    }
}
