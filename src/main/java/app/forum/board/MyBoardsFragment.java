/*
 * The fragment owns two board lists and hands both to one adapter. Two separate requests each get
 * their own BoardsCallback, which refills its target list in place and notifies the whole adapter,
 * so the two can finish in either order. A RecyclerView made in code is the fragment's entire
 * view.
 */
package app.forum.board;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.forum.models.Board;

import java.util.ArrayList;
import java.util.List;

import app.util.MessageUtil;
import forum.ForumRepository;
import forum.adapter.BoardListAdapter;

/**
 * The boards the member follows, then the hot boards to follow, a few at a time (BoardListAdapter).
 */
public class MyBoardsFragment extends Fragment {
    /**
     * Both lists are shared with the adapter, so they are changed in place and never reassigned.
     */
    final ArrayList<Board> followed = new ArrayList<>();
    final ArrayList<Board> hot = new ArrayList<>();
    BoardListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new BoardListAdapter(getActivity(), followed, hot);
        list.setAdapter(adapter);
        // Requests up to 100 followed boards and up to 20 hot boards, each from offset 0.
        ForumRepository.getInstance().getMyAttentionBoards(0, 100, new BoardsCallback(followed));
        ForumRepository.getInstance().findHotBoards(0, 20, new BoardsCallback(hot));
        return list;
    }

    /**
     * An inner class, so it reaches the fragment's adapter field, which is set before either
     * request is sent.
     */
    class BoardsCallback implements ApiCallbacks.ApiCallback<MaxResponse<Board>> {
        final List<Board> boards;

        BoardsCallback(List<Board> boards) {
            this.boards = boards;
        }

        @Override
        public void onSuccess(MaxResponse<Board> response) {
            boards.clear();
            // The results must not be null, since there is no check here.
            boards.addAll(response.getResults());
            // Notifies the whole adapter, because both sections share it and a change in one
            // shifts the other.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(Throwable e) {
            // After the fragment is detached there is no activity, and the error toast is skipped.
            if (getActivity() != null) {
                MessageUtil.showErrorToast(getActivity(), e);
            }
        }
    }
}
