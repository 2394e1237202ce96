package com.melnolix;

public final class R {
    private R() {}

    public static final class layout {
        public static int activity_ao_vivo = 2131558428;
        public static int activity_conta = 2131558429;
        public static int activity_filmes = 2131558430;
        public static int activity_home = 2131558431;
        public static int activity_login = 2131558432;
        public static int activity_main = 2131558433;
        public static int activity_movie_details = 2131558434;
        public static int activity_mudar_servidor = 2131558435;
        public static int activity_player = 2131558436;
        public static int activity_recarregar = 2131558437;
        public static int activity_series = 2131558438;
        public static int activity_series_details = 2131558439;
        public static int dialog_movie_preview = 2131558456;
        public static int dialog_toast = 2131558457;
        private layout() {}
    }

    public static final class id {
        public static int areaConteudo = 2131361876;
        public static int badgeLiveInfo = 2131361887;
        public static int barAoVivo = 2131361888;
        public static int barFilmes = 2131361889;
        public static int barSeries = 2131361890;
        public static int btnAddPlaylist = 2131361903;
        public static int btnAssistir = 2131361904;
        public static int btnConfiguracoes = 2131361905;
        public static int btnContinuar = 2131361906;
        public static int btnDialogAssistir = 2131361907;
        public static int btnDialogDetalhes = 2131361908;
        public static int btnEntrar = 2131361909;
        public static int btnFecharDialog = 2131361910;
        public static int btnMenu = 2131361911;
        public static int btnModoLogin = 2131361912;
        public static int btnModoM3u = 2131361913;
        public static int btnPerfil = 2131361914;
        public static int btnPlaylistRodape = 2131361915;
        public static int btnRecarregar = 2131361916;
        public static int btnReloadTopo = 2131361917;
        public static int btnSair = 2131361918;
        public static int btnSobre = 2131361919;
        public static int btnTrailer = 2131361920;
        public static int btnVoltar = 2131361921;
        public static int btnVoltarAoVivo = 2131361922;
        public static int cardAoVivo = 2131361928;
        public static int cardAoVivoRec = 2131361929;
        public static int cardFavoritos = 2131361930;
        public static int cardFilmes = 2131361931;
        public static int cardFilmesRec = 2131361932;
        public static int cardSeries = 2131361933;
        public static int cardSeriesRec = 2131361934;
        public static int containerLogin = 2131361958;
        public static int containerTemporadas = 2131361959;
        public static int dotAoVivo = 2131361992;
        public static int dotFilmes = 2131361993;
        public static int dotSeries = 2131361994;
        public static int editBuscar = 2131362009;
        public static int editBuscarCanal = 2131362010;
        public static int editBuscarCategoria = 2131362011;
        public static int etNomePlaylist = 2131362023;
        public static int etSenha = 2131362024;
        public static int etUrl = 2131362025;
        public static int etUrlM3u = 2131362026;
        public static int etUsuario = 2131362027;
        public static int faixaRodape = 2131362082;
        public static int faixaTopo = 2131362083;
        public static int footerBar = 2131362099;
        public static int gridFilmes = 2131362110;
        public static int gridSeries = 2131362111;
        public static int imgCanalAtual = 2131362130;
        public static int imgCapa = 2131362131;
        public static int imgDialogBanner = 2131362132;
        public static int imgFundoLogin = 2131362133;
        public static int layoutLoading = 2131362147;
        public static int layoutLoginNormal = 2131362148;
        public static int layoutM3u = 2131362149;
        public static int layoutSenha = 2131362150;
        public static int layoutUrl = 2131362151;
        public static int layoutUsuario = 2131362152;
        public static int linhaCards = 2131362159;
        public static int listaAoVivo = 2131362162;
        public static int listaCategorias = 2131362163;
        public static int loginScroll = 2131362164;
        public static int logoRecarregar = 2131362165;
        public static int main = 2131362167;
        public static int playerView = 2131362285;
        public static int progressAoVivo = 2131362290;
        public static int progressBar = 2131362291;
        public static int progressFilmes = 2131362292;
        public static int progressSeries = 2131362293;
        public static int recyclerPlaylists = 2131362299;
        public static int rootPlayer = 2131362307;
        public static int statusAoVivo = 2131362368;
        public static int statusFilmes = 2131362369;
        public static int statusSeries = 2131362370;
        public static int telaBemVindo = 2131362394;
        public static int topBar = 2131362418;
        public static int tvCriadoEm = 2131362433;
        public static int tvDeviceId = 2131362434;
        public static int tvServidor = 2131362435;
        public static int tvStatus = 2131362436;
        public static int tvUsuario = 2131362437;
        public static int tvValidade = 2131362438;
        public static int txtAno = 2131362439;
        public static int txtAvisoLogin = 2131362440;
        public static int txtCategoria = 2131362441;
        public static int txtContadorAoVivo = 2131362442;
        public static int txtContadorFilmes = 2131362443;
        public static int txtContadorSeries = 2131362444;
        public static int txtCriador = 2131362445;
        public static int txtDialogAno = 2131362446;
        public static int txtDialogDuracao = 2131362447;
        public static int txtDialogGenero = 2131362448;
        public static int txtDialogRating = 2131362449;
        public static int txtDialogSinopse = 2131362450;
        public static int txtDialogTitulo = 2131362451;
        public static int txtDiretor = 2131362452;
        public static int txtDuracao = 2131362453;
        public static int txtElenco = 2131362454;
        public static int txtEpgAtual = 2131362455;
        public static int txtEpgProximo = 2131362456;
        public static int txtGenero = 2131362457;
        public static int txtLoginTitulo = 2131362458;
        public static int txtNomeCanalAtual = 2131362459;
        public static int txtPais = 2131362460;
        public static int txtPlaylistAtual = 2131362461;
        public static int txtRating = 2131362462;
        public static int txtSinopse = 2131362463;
        public static int txtSubtituloRecarregar = 2131362464;
        public static int txtTitulo = 2131362465;
        public static int txtTituloRecarregar = 2131362466;
        public static int txtToastMsg = 2131362467;
        public static int txtTotalCanais = 2131362468;
        private id() {}
    }

    public static final class drawable {
        public static int badge_dark_bg = 2131230842;
        public static int badge_live_bg = 2131230843;
        public static int bg_add_circle = 2131230844;
        public static int bg_add_servidor = 2131230845;
        public static int bg_aviso_login = 2131230846;
        public static int bg_barra_progresso = 2131230847;
        public static int bg_btn_assistir = 2131230848;
        public static int bg_btn_fechar = 2131230849;
        public static int bg_btn_trailer = 2131230850;
        public static int bg_btn_voltar = 2131230851;
        public static int bg_capa_border = 2131230852;
        public static int bg_card_recarregar = 2131230853;
        public static int bg_dialog_movie = 2131230854;
        public static int bg_dot_cinza = 2131230855;
        public static int bg_glow_center = 2131230856;
        public static int bg_home = 2131230857;
        public static int bg_home_cinema = 2131230858;
        public static int bg_home_premium = 2131230859;
        public static int bg_item_home = 2131230860;
        public static int bg_login = 2131230861;
        public static int bg_login_cine = 2131230862;
        public static int bg_overlay = 2131230863;
        public static int bg_search_box = 2131230864;
        public static int bg_servidor_panel = 2131230865;
        public static int bg_sidebar = 2131230866;
        public static int bg_toast = 2131230867;
        public static int bg_top_fade = 2131230868;
        public static int bg_topo_faixa = 2131230869;
        public static int borda_red_gradient = 2131230870;
        public static int border_red_rounded = 2131230871;
        public static int btn_aovivo_home = 2131230872;
        public static int btn_direita = 2131230877;
        public static int btn_direita_dim = 2131230878;
        public static int btn_glass = 2131230879;
        public static int btn_item_home = 2131230880;
        public static int btn_rodape_glass = 2131230885;
        public static int btn_sair_bg = 2131230886;
        public static int btn_sair_premium = 2131230887;
        public static int btn_topo_bg = 2131230888;
        public static int card_aovivo = 2131230889;
        public static int card_glass_dark = 2131230890;
        public static int card_glass_red = 2131230891;
        public static int card_glow_red = 2131230892;
        public static int card_item_glass = 2131230893;
        public static int card_item_glass_dim = 2131230894;
        public static int card_playlist_premium = 2131230895;
        public static int card_poster_gradient = 2131230896;
        public static int card_top_glow_red = 2131230897;
        public static int circle_red_dark = 2131230898;
        public static int divider_red = 2131230904;
        public static int dot_online = 2131230905;
        public static int gradient_backdrop = 2131230987;
        public static int ic_launcher_background = 2131231000;
        public static int ic_launcher_foreground = 2131231001;
        public static int icon_circle_dark = 2131231011;
        public static int icon_circle_red = 2131231012;
        public static int logo = 2131231013;
        public static int overlay_premium = 2131231087;
        public static int sidebar_item = 2131231088;
        public static int sidebar_item_active = 2131231089;
        private drawable() {}
    }

    public static final class string {
        public static int app_name = 2131820572;
        private string() {}
    }

    public static final class color {
        public static int colorAccent = 2131099695;
        public static int colorBackground = 2131099696;
        public static int colorDivider = 2131099697;
        public static int colorHint = 2131099698;
        public static int colorOnPrimary = 2131099699;
        public static int colorPrimary = 2131099700;
        public static int colorPrimaryDark = 2131099701;
        public static int colorSpiderGold = 2131099702;
        public static int colorSpiderRed = 2131099703;
        public static int colorSurface = 2131099704;
        public static int colorTextPrimary = 2131099705;
        public static int colorTextSecondary = 2131099706;
        private color() {}
    }

    public static final class style {
        public static int Base_Theme_MELNOLIX = 2131886168;
        public static int MelnoLix_TextInputLayout = 2131886374;
        public static int DialogDark = 2131886375;
        public static int DialogDark_Title = 2131886376;
        public static int Theme_MELNOLIX = 2131886734;
        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
        private xml() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_foreground = 2131689473;
        public static int ic_launcher_round = 2131689474;
        private mipmap() {}
    }
}
