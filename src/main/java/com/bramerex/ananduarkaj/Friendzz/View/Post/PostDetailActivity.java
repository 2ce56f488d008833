/*
 * Shows one post passed as a serialized BlogPost extra, with live comments and a box for adding
 * one. onCreate fills the header from the post and stores its postId, and only then calls
 * loadComments. loadComments listens to the post's Comments subcollection and rebuilds the list on
 * each snapshot. A new comment is written to a document keyed by the current user's uid, so each
 * user has at most one comment document per post. The post's author also gets a delete button, and
 * onDestroy removes the snapshot listener.
 */
package com.bramerex.ananduarkaj.Friendzz.View.Post;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.bramerex.ananduarkaj.Friendzz.Adapters.CommentAdapter;
import com.bramerex.ananduarkaj.Friendzz.AppConstant;
import com.bramerex.ananduarkaj.Friendzz.Model.BlogPost;
import com.bramerex.ananduarkaj.Friendzz.Model.Comment;
import com.bramerex.ananduarkaj.Friendzz.base.BaseActivity2;
import com.bramerex.ananduarkaj.Friendzz.binding.PostDetailBinding;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostDetailActivity extends BaseActivity2 {
    private PostDetailBinding binding;
    private FirebaseFirestore firestore;
    private CommentAdapter adapter;
    private List<Comment> comments;
    private String postId;
    /**
     * Kept so onDestroy can stop updates; otherwise snapshots would keep arriving after the screen
     * closes.
     */
    private ListenerRegistration commentsListener;

    private void loadComments() {
        // The path is the posts collection, then the post id, then Comments, so postId must be set
        // before this runs.
        commentsListener = firestore.collection(AppConstant.api5() + "/" + postId + "/Comments").addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot documentSnapshots, FirebaseFirestoreException e) {
                if(documentSnapshots!=null){
                    // Each snapshot holds the full set of comments, so the list and the adapter
                    // are replaced rather than patched.
                    comments = new ArrayList<>();
                    for(DocumentSnapshot document:documentSnapshots.getDocuments()){
                     Comment comment = new Comment();
                     comment.setContent(document.get("comment").toString());
                     // A comment written just now reads its server time as null until the server sets it.
                     comment.setTimestamp(document.getTimestamp("time") == null ? Calendar.getInstance().getTime() : document.getTimestamp("time").toDate());
                     // uimg is "no" when the writer had no photo URL, as set in the add-comment
                     // handler.
                     comment.setUimg(document.get("uimg").toString());
                    // The document id is the commenter's uid, because comments are written with
                    // document(uid).
                    comment.setUid(document.getId());
                    comments.add(comment);
                    }
                    adapter = new CommentAdapter(getApplicationContext(), comments);
                    binding.rvComment.setLayoutManager(new LinearLayoutManager(PostDetailActivity.this));
                    binding.rvComment.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PostDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        firestore = getApp().getFirestore();
        // An empty adapter is attached first so the list has one before the first snapshot
        // arrives.
        comments = new ArrayList<>();
            adapter = new CommentAdapter(getApplicationContext(), comments);
            binding.rvComment.setLayoutManager(new LinearLayoutManager(this));
        binding.rvComment.setAdapter(adapter);
        binding.postDetailAddCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays hidden while the write runs; either outcome shows it again, and
                // only a success adds the comment.
                binding.postDetailAddCommentBtn.setVisibility(View.INVISIBLE);
                final String commentText = binding.postDetailComment.getText().toString();
                // Because the uid is the document id, a second comment from the same user targets
                // the same document.
                String uid = getApp().getCurrentUser().getUid();
                Map<String,Object> commentData = new HashMap<>();
                commentData.put("comment",commentText);
                // The server fills in the time; until it does, a snapshot reads it as null, which
                // loadComments handles.
                commentData.put("time",FieldValue.serverTimestamp());
                commentData.put("uimg",getApp().getCurrentUser().getPhotoUrl()==null?"no":getApp().getCurrentUser().getPhotoUrl().toString());
                firestore.collection(AppConstant.api5() + "/" + postId + "/Comments").document(uid).set(commentData).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (!task.isSuccessful()) return;
                        showToast("Comment added");
                        Comment comment = new Comment();
                        comment.setContent(commentText);
                        Calendar calendar = Calendar.getInstance();
                        comment.setTimestamp(calendar.getTime());
                        // Appended locally so the comment shows at once; the next snapshot
                        // replaces the whole list.
                        comments.add(comment);
                        adapter = new CommentAdapter(getApplicationContext(), comments);
                        binding.rvComment.setLayoutManager(new LinearLayoutManager(PostDetailActivity.this));
                        binding.rvComment.setAdapter(adapter);
                        binding.postDetailComment.setText("");
                        binding.postDetailAddCommentBtn.setVisibility(View.VISIBLE);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        showToast(" Already commented ");
                        binding.postDetailAddCommentBtn.setVisibility(View.VISIBLE);
                    }
                });

            }
        });
        //get post
        if (getIntent().getSerializableExtra("post") == null) {
            finish();
            return;
        }
        final BlogPost blogPost = (BlogPost) getIntent().getSerializableExtra("post");
        // Only the author sees the delete button. Deleting removes the post document and shows a
        // toast, but the screen stays open.
        if (getApp().getCurrentUser().getUid().equals(blogPost.getuserid())) {
            binding.delete.setVisibility(View.VISIBLE);
            binding.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    firestore.collection(AppConstant.api5()).document(postId).delete().addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Toast.makeText(PostDetailActivity.this, "Deleted", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
        }
        Glide.with(PostDetailActivity.this).load(blogPost.geturl()).into(binding.postDetailImg);
        binding.postDetailTitle.setVisibility(View.GONE);
        Glide.with(PostDetailActivity.this).load(blogPost.getUserimage()).into(binding.postDetailUserImg);
        binding.postDetailDesc.setText(blogPost.getDesc());
        Glide.with(PostDetailActivity.this).load(getApp().getCurrentUser().getPhotoUrl()).into(binding.postDetailCurrentuserImg);
        // postId is set after the click handlers are installed. They read it only when tapped, and
        // loadComments below needs it.
        postId = blogPost.getPostid();
        final long postTime = blogPost.gettime().getTime();
        // TimeFormat turns the post's epoch milliseconds into a relative label.
        final String formattedTime = com.bramerex.ananduarkaj.Friendzz.Utils.TimeFormat.formatTimeAgo(postTime, this, false);
        binding.postDetailDateName.setText(formattedTime);
        loadComments();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the screen closed at the missing-post branch before
        // loadComments ran.
        if (commentsListener != null) commentsListener.remove();
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }


}
