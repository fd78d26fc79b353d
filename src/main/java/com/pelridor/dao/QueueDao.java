/*
 * Declares the queue table operations: an insert that returns the new id, an update, deletes by
 * message or conversation id, and two reads.
 */
package com.pelridor.dao;

import com.pelridor.model.QueueVo;

import java.util.List;

public interface QueueDao {
    long inertQueue(QueueVo queue);

    void updateQueueData(QueueVo queue);

    void deleteQueueData(String messageId);

    void deleteQueueDataFromConversationId(String conversationId);

    List<QueueVo> fetchAllData();
    public QueueVo fetchFirstRow(boolean status);
}
