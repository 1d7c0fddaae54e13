package com.elvilin.getlikevk.util;

import com.elvilin.getlikevk.model.Orders;

/**
 * Static holder, so a single task is shared across the whole process. It stays null until one is
 * assigned.
 */
public class TaskHeap {
    public static Orders currentTask;   //Хранит в себе текущую взятую задачу пользователя
}
