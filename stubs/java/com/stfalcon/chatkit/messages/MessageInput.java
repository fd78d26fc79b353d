// Stand-in for ChatKit's MessageInput: only its submit listener is used (the app has its own input
// box). Not the real library.
package com.stfalcon.chatkit.messages;

public class MessageInput {

    public interface InputListener {
        boolean onSubmit(CharSequence input);
    }
}
