/*
 * Click listener whose id picks one action on the target m.a.a.a.a.a object; any other id throws
 * NullPointerException.
 */
package unnamed;

import android.view.View;

public final class PlayerClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;

    public PlayerClickListener(int i, Object obj) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        Object obj = this.target;
        switch (i) {
            case 0:
                m.a.a.a.a.d.a fade = ((m.a.a.a.a.a) obj).s;
                // Passes 0.0f when s.g is set and 1.0f otherwise.
                fade.a(fade.g ? 0.0f : 1.0f);
                return;
            case 1:
                m.a.a.a.a.a player = (m.a.a.a.a.a) obj;
                // When t is set, w.pause() runs; otherwise w.C0() runs.
                if (player.t) {
                    player.w.pause();
                } else {
                    player.w.C0();
                }
                return;
            case 2:
                m.a.a.a.a.a player2 = (m.a.a.a.a.a) obj;
                // Cases 2 and 3 forward to q.onClick and r.onClick, passing the views m_3 and j
                // rather than the clicked view.
                player2.q.onClick(player2.m_3);
                return;
            case 3:
                m.a.a.a.a.a player3 = (m.a.a.a.a.a) obj;
                player3.r.onClick(player3.j);
                return;
            default:
                throw null;
        }
    }
}
