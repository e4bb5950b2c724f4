package com.allenex.syrefen.auth.data

/**
 * Хранилище для флага пропуска регистрации
 * Отвечает на вопрос, был ли пропущен экран с
 * регистрацией конкретного потока мероприятий
 */
interface RegistrationSkipStore {

    /**
     * Определяет был ли пропуск экрана с
     * регистрацией конкретного потока мероприятий
     * @param eventId ID потока мероприятий
     * @return отметка о пропуск экрана с
     * регистрацией потока мероприятий
     */
    fun isRegistrationSkipped(eventId: Long): Boolean

    /**
     * Пропуск экрана с регистрацией потока мероприятий
     * @param eventId ID потока мероприятий
     */
    fun setRegistrationSkipped(eventId: Long)
}
